/*
 * Launches the Core activity in an 800dp by 360dp landscape setup and checks what a user meets
 * first: the home page with the drawer closed, the gestures that open the drawer, the offline and
 * online home page, the web bridge that can finish the activity, and App's rules for cleaning data
 * or restarting Core. The helper online sets the active network's capabilities, and each test
 * calls it before Launch.start so that state is in place when the home page is built. The helper
 * drawerStates records drawer transitions from then on. Core.drawerLayout and Core.currentPage are
 * static, so assertions read them from the most recent start.
 */
package com.blogspot.talvetro.adjustable.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blogspot.talvetro.adjustable.Launch;
import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.App;
import com.blogspot.talvetro.adjustable.generator.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.ui.MainFragment;
import app.ui.WebBridge;
import app.ui2.Screen;

/** The start, the drawer and the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class AppStartTest {
    /**
     * Returns a one-element array that the listener overwrites with each new drawer state; an
     * array is used because the anonymous listener can only capture effectively final locals but
     * may write into one. It starts at STATE_IDLE, so a test sees STATE_SETTLING only if the
     * drawer began moving after this call.
     */
    private static int[] drawerStates(Core core) {
        int[] state = {DrawerLayout.STATE_IDLE};
        Core.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        return state;
    }

    /**
     * A fresh NetworkCapabilities from the shadow has no capabilities at all, so leaving out
     * NET_CAPABILITY_INTERNET makes the active network look offline while an active network still
     * exists.
     */
    private static void online(boolean online) {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void coreStartsOnHomeWithTheDrawerClosed() {
        Core core = Launch.start().get();
        assertEquals(Screen.HOME, Core.currentPage);
        assertTrue(core.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        // Index 1 is taken as the drawer view, with the page content at index 0.
        assertFalse(Core.drawerLayout.isDrawerOpen(Core.drawerLayout.getChildAt(1)));
        android.view.Menu menu = ((com.google.android.material.navigation.NavigationView) core.findViewById(R.id.nav_view)).getMenu();
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Only visible items are collected, so the expected list below must hold exactly the
        // visible titles in menu order.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                shown.add(menu.getItem(i).getTitle().toString());
            }
        }
        assertEquals(java.util.Arrays.asList("Home", "On Foot", "On Vehicle", "Arcade Machine", "Driving School",
                "Video Poker", "Inside Track Bet", "Widget ID", "Config", "Save"), shown);
    }

    @Test
    public void aDoubleTapAndBackOpenTheDrawer() {
        Core core = Launch.start().get();
        int[] state = drawerStates(core);
        View page = core.findViewById(R.id.fragment_container);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart at the same point (400, 300) make a double tap, with each
        // up coming 30 ms after its down.
        for (long at : new long[]{t, t + 100}) {
            Launch.touch(page, at, at, MotionEvent.ACTION_DOWN, 400, 300);
            Launch.touch(page, at, at + 30, MotionEvent.ACTION_UP, 400, 300);
        }
        // The looper is not idled here, so the drawer is still animating open and the last
        // recorded state is STATE_SETTLING.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);

        // The drawer is closed and allowed to settle, and state[0] is reset by hand so the next
        // assertion sees only what the back press does.
        Core.drawerLayout.closeDrawers();
        Launch.idle();
        state[0] = DrawerLayout.STATE_IDLE;
        core.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        // The back press is used to open the drawer, so it does not finish the activity.
        assertFalse(core.isFinishing());
    }

    @Test
    public void theMenuButtonOpensTheDrawer() {
        Core core = Launch.start().get();
        int[] state = drawerStates(core);
        core.findViewById(R.id.btn_menu_open).performClick();
        Launch.idle();
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
    }

    @Test
    public void offlineTheHomePageShowsTheNoInternetPanel() {
        online(false);
        Core core = Launch.start().get();
        assertTrue(core.findViewById(R.id.no_inet).isShown());
        assertNull(core.findViewById(R.id.webView));
    }

    @Test
    public void afterThreeHoursTheHomePageCleansTheDataFolderButKeepsTheListedPrefs() throws Exception {
        online(false);
        ActivityController<Core> controller = Launch.start();
        Core core = controller.get();
        // The parent of getFilesDir is the app's data folder, and its shared_prefs folder holds
        // the preference XML files.
        java.io.File data = core.getFilesDir().getParentFile();
        java.io.File prefs = new java.io.File(data, "shared_prefs");
        java.io.File scratch = new java.io.File(core.getFilesDir(), "scratch.txt");
        // Writes three one-byte files: a scratch file under files and two preference files, of
        // which only Config.xml is expected to survive the cleanup.
        java.nio.file.Files.write(scratch.toPath(), new byte[]{1});
        java.io.File other = new java.io.File(prefs, "Other.xml");
        java.nio.file.Files.write(other.toPath(), new byte[]{1});
        java.io.File config = new java.io.File(prefs, "Config.xml");
        java.nio.file.Files.write(config.toPath(), new byte[]{1});

        // A resume right after start leaves the scratch file, so the cleanup depends on how long
        // ago the session started.
        controller.pause().resume();
        assertTrue(scratch.exists());

        // Moves the stored "start" time three hours back (3 * 3,600,000 ms = 10,800,000 ms), so
        // the next resume treats the session as old enough to clean.
        new app.adjustable.util.TimestampManager(core).editor.putLong("start", System.currentTimeMillis() - 3 * 3600000L).apply();
        controller.pause().resume();
        assertFalse(scratch.exists());
        assertFalse(other.exists());
        assertTrue(config.exists());
    }

    @Test
    public void onlineTheHomePageLoadsWithTheBridgeAndTheBanner() {
        online(true);
        Core core = Launch.start().get();
        WebView webView = core.findViewById(R.id.webView);
        assertNotNull(webView);
        assertNull(core.findViewById(R.id.no_inet));
        // A non-null last loaded URL shows that the WebView loaded a page; the URL itself is not
        // checked.
        assertNotNull(shadowOf(webView).getLastLoadedUrl());
        // The bridge is registered under the JavaScript name "JSAndroid", which is also how the
        // next test reaches it.
        assertTrue(shadowOf(webView).getJavascriptInterface("JSAndroid") instanceof WebBridge);
        assertTrue(shadowOf(webView).getWebViewClient() instanceof app.ui.PageClient);
        // The banner counts as shown when ads.AdState.ad has been added to a parent view.
        assertNotNull(ads.AdState.ad.getParent());
    }

    @Test
    public void theBridgeClosesTheAppForAnotherHostAndOnPut() {
        online(true);
        ActivityController<Core> controller = Launch.start();
        // Taking the bridge from the shadow's registered interfaces lets the test call its methods
        // directly, as page script would.
        WebBridge bridge = (WebBridge) shadowOf((WebView) controller.get().findViewById(R.id.webView)).getJavascriptInterface("JSAndroid");
        // A location equal to the host string produced by StringDecoder keeps the activity
        // running, while "example.org" finishes it.
        bridge.location(decoding.StringDecoder.decode("=WW14aBGEySnBiaTVpYkc5bmMzQnZkQzVqYjIwPQ=="));
        assertFalse(controller.get().isFinishing());
        bridge.location("example.org");
        assertTrue(controller.get().isFinishing());
        // The first activity is taken through pause, stop and destroy before a second Core starts,
        // so put is checked on a fresh activity that the location calls did not touch.
        controller.pause().stop().destroy();

        Core second = Launch.start().get();
        WebBridge again = (WebBridge) shadowOf((WebView) second.findViewById(R.id.webView)).getJavascriptInterface("JSAndroid");
        again.put();
        assertTrue(second.isFinishing());
    }

    @Test
    public void backAfterAnHourRestartsCoreAndSoonerOffersTheAppOpenAd() {
        Core core = Launch.start().get();
        App app = (App) core.getApplication();
        // Sets "timestamp" 59 minutes back (3,540,000 ms). That counts as past the limit here,
        // while 58 minutes back in the second half does not, so App's cut-off falls between the
        // two.
        app.timestampManager.editor.putLong("timestamp", System.currentTimeMillis() - 59 * 60000L).apply();
        // Calling onStart directly with the process lifecycle owner plays the app coming back to
        // the foreground.
        app.onStart(ProcessLifecycleOwner.get());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(Core.class.getName(), restart.getComponent().getClassName());
        // The restart intent carries exactly NEW_TASK, CLEAR_TASK and NO_ANIMATION, so a new Core
        // replaces the old task without a transition, and the old Core finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, restart.getFlags());
        assertTrue(core.isFinishing());

        Core next = Launch.start().get();
        // Clears any earlier show time before the app open ad check.
        app.adManager.lastShown = 0;
        app.timestampManager.editor.putLong("timestamp", System.currentTimeMillis() - 58 * 60000L).apply();
        app.onStart(ProcessLifecycleOwner.get());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Idles the main looper for 200 ms so that posted ad work runs before the ad is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertNotNull(app.adManager.ad);
        assertFalse(next.isFinishing());
    }
}
