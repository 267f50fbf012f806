/*
 * Tests the interstitial and app-open ads through the activity, the static AdState fields and the
 * application's adManager. Core.exitPending is set when an action hands off to an interstitial and
 * is cleared after Launch.idle, so tests check it right after the action and again after idling.
 * Cooldowns are checked by moving the main looper's clock forward with idleFor rather than by
 * waiting.
 */
package com.blogspot.talvetro.adjustable.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.view.menu.MenuBuilder;

import com.blogspot.talvetro.adjustable.Launch;
import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.App;
import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ads.AdState;
import app.promo.AdManager;

/** D1, D2: the interstitial after Restore and Save, and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class AdsTest {
    /**
     * Restore from the drawer only asks; the Yes button in the alert confirms it.
     */
    private static void restore(Core core) {
        Launch.pick(core, R.id.menu_restore);
        core.dialogAlert.findViewById(R.id.buttonYes).performClick();
    }

    @Test
    public void closingTheAppOnABannersPageKeepsNoBannerBuiltFromIt() {
        ActivityController<Core> home = Launch.start();
        // The activity is finished before it is driven through pause, stop and destroy, as a real
        // close does.
        home.get().finish();
        home.pause().stop().destroy();
        // Closing from the home page leaves no bottom banner.
        assertNull(AdState.ad);

        ActivityController<Core> widgets = Launch.start();
        Launch.pick(widgets.get(), R.id.nav_widget_id);
        // The widget-ID page builds a horizontal banner, and destroying its activity must drop it.
        assertNotNull(AdState.horizontalAdView);
        widgets.get().finish();
        widgets.pause().stop().destroy();
        assertNull(AdState.horizontalAdView);
    }

    @Test
    public void anInterstitialShownAfterRestoreIsReloadedAndHeldBackForThreeMinutes() {
        Core core = Launch.start().get();
        Launch.pick(core, R.id.nav_on_foot);
        // Opening the on-foot page leaves a loaded interstitial, which is kept here to compare
        // with the reloaded one.
        InterstitialAd shown = AdState.interstitialAd;
        assertNotNull(shown);

        restore(core);
        assertTrue(Core.exitPending);
        Launch.idle();
        assertFalse(Core.exitPending);
        assertNotNull(AdState.interstitialAd);
        // A different object shows that the shown ad was replaced by a fresh load.
        assertNotSame(shown, AdState.interstitialAd);

        // When Restore runs again at once, a reloaded ad is ready, but the cooldown keeps it back.
        restore(core);
        assertFalse("the cooldown holds the reloaded ad back", Core.exitPending);
        Launch.idle();

        // Moving the looper clock three minutes forward takes the test past the cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        restore(core);
        assertTrue(Core.exitPending);
    }

    @Test
    public void saveWithAReadyInterstitialShowsTheSavedPathOnlyAfterItIsDismissed() {
        Core core = Launch.start().get();
        assertNotNull(AdState.interstitialAd);
        NavigationView nav = core.findViewById(R.id.nav_view);
        ((MenuBuilder) nav.getMenu()).performItemAction(nav.getMenu().findItem(R.id.menu_save), 0);
        assertTrue(Core.exitPending);
        // The saved-path dialog is held back while the interstitial is pending.
        assertNull(core.currentDialog);

        Launch.idle();
        assertFalse(Core.exitPending);
        assertTrue(core.currentDialog.isShowing());
        // The registry value is true while the dialog is showing and goes false after No.
        assertTrue(Boolean.TRUE.equals(registry.AssetRegistry.getInstance().getValue()));
        core.currentDialog.findViewById(R.id.buttonNo).performClick();
        assertFalse(Boolean.TRUE.equals(registry.AssetRegistry.getInstance().getValue()));
    }

    @Test
    public void theAppOpenAdWaitsThreeMinutesAndForTheInterstitialAndAStaleOneIsReloaded() {
        Core core = Launch.start().get();
        AdManager manager = ((App) core.getApplication()).adManager;
        // Setting lastShown to 0 puts the last show far in the past, so the app-open cooldown does
        // not block it.
        manager.lastShown = 0;
        manager.loadAd(core);
        Launch.idle();
        AppOpenAd first = manager.ad;
        assertNotNull(first);

        // While an interstitial is pending, the app-open ad does not show.
        Core.exitPending = true;
        manager.showAd(core);
        assertFalse(manager.showing);
        Core.exitPending = false;

        manager.showAd(core);
        assertTrue(manager.showing);
        // Idling lets the shown ad finish, after which a new one is loaded.
        Launch.idle();
        assertFalse(manager.showing);
        assertNotNull(manager.ad);
        assertNotSame(first, manager.ad);

        AppOpenAd next = manager.ad;
        // The ad was shown a moment ago, so the cooldown blocks it and the same loaded ad is kept.
        manager.showAd(core);
        assertFalse(manager.showing);
        assertSame(next, manager.ad);

        manager.lastShown = 0;
        // Moving loadTime back by 3600000 ms, one hour, makes the ad stale, so showAd reloads it
        // instead of showing it.
        manager.loadTime -= 3600000L;
        manager.showAd(core);
        assertFalse(manager.showing);
        Launch.idle();
        assertNotSame(next, manager.ad);
        // The flag is back to false once the reload has finished.
        assertEquals(false, manager.loading);
    }
}
