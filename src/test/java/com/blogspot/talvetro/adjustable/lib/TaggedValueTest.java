package com.blogspot.talvetro.adjustable.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ContentInfo;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.provider.FontsContractCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.adjustable.util.TaggedValue;

import com.blogspot.talvetro.adjustable.Launch;
import com.blogspot.talvetro.adjustable.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.fw0;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.internal.ads.ix0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import overlays.OverlayTracker;
import tracking.EventTracker;
import typeface.FontStyleExtractor;
import viewcompat.ContentPayload;

/** The kinds of TaggedValue other than the drawer menu, each doing its job. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class TaggedValueTest {

    @Test
    public void putValuesKeepsPlainValuesBoxesPrimitiveArraysAndRejectsOtherTypes() {
        TaggedValue values = new TaggedValue(0);
        HashMap<String, Object> given = new HashMap<>();
        given.put("count", 3);
        given.put("ids", new int[]{1, 2});
        given.put("missing", null);
        values.putValues(given);
        Map<?, ?> kept = (Map<?, ?>) values.data;
        assertEquals(3, kept.get("count"));
        assertArrayEquals(new Integer[]{1, 2}, (Integer[]) kept.get("ids"));
        assertTrue(kept.containsKey("missing"));

        HashMap<String, Object> bad = new HashMap<>();
        bad.put("list", new ArrayList<String>());
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> values.putValues(bad));
        assertEquals("Key list has invalid type class java.util.ArrayList", error.getMessage());
    }

    @Test
    public void contentKindsHoldWhatTheyWrap() {
        ClipData clip = ClipData.newPlainText("note", "hi");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        ContentPayload payload = new TaggedValue(info);
        assertSame(info, payload.getContentInfo());
        assertSame(clip, payload.getClip2());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, payload.getFlags2());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, payload.getSource2());
        assertEquals("ContentInfoCompat{" + info + "}", payload.toString());

        Uri image = Uri.parse("content://pictures/1");
        TaggedValue input = new TaggedValue(image, new ClipDescription("picture", new String[]{"image/png"}), null);
        assertEquals(image, ((InputContentInfoCompat) input.data).getContentUri());

        NullPointerException error = assertThrows(NullPointerException.class, () -> new TaggedValue((TextView) null));
        assertEquals("textView cannot be null", error.getMessage());
    }

    @Test
    public void packageManagerWrappersReadThisApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getPackageName();
        TaggedValue packages = new TaggedValue(1, app);
        assertEquals(name, packages.getPackageInfo2(name, 0).packageName);
        assertEquals(name, packages.getApplicationInfo2(name, 0).packageName);
        assertEquals(app.getString(R.string.app_name), packages.getAppLabel(name).toString());
        assertFalse(packages.isCallerInstantApp());
        assertThrows(PackageManager.NameNotFoundException.class, () -> packages.getAppLabel("no.such.app"));
    }

    @Test
    public void fontStyleIsReadFromTheFontInfo() {
        FontStyleExtractor style = new TaggedValue(2, null);
        FontsContractCompat.FontInfo boldItalic = new FontsContractCompat.FontInfo(Uri.parse("content://fonts/1"), 0, 700, true, 0);
        assertTrue(style.isEnabled(boldItalic));
        assertEquals(700, style.getOffset(boldItalic));
    }

    @Test
    public void windowInsetsWithATopInsetMakeTheCoordinatorLayoutDrawAndLayOutAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout layout = new CoordinatorLayout(activity);
        activity.setContentView(layout);
        Launch.idle();
        ViewCompat.setOnApplyWindowInsetsListener(layout, new TaggedValue(3, layout));
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();

        assertEquals(insets, ViewCompat.dispatchApplyWindowInsets(layout, insets));
        assertFalse(layout.willNotDraw());
        assertTrue(layout.isLayoutRequested());
        Launch.idle();
        ViewCompat.dispatchApplyWindowInsets(layout, WindowInsetsCompat.CONSUMED);
        assertTrue("no top inset and no background", layout.willNotDraw());
    }

    @Test
    public void overlayEventsAreRecordedAndCloseClearsTheOverlay() {
        OverlayTracker overlay = new OverlayTracker();
        TaggedValue events = new TaggedValue(4, overlay);
        events.onOverlayEvent(new ix0(8152, "shown"));
        events.onOverlayEvent(new ix0(8161, ""));
        events.onOverlayEvent(new ix0(9999, null));
        assertEquals(List.of("onLMDOverlayOpened", "onLMDOverlayFailedToOpen{error=8161}"), overlay.events);
        assertEquals("shown", overlay.lastMessage);

        overlay.active = true;
        events.onOverlayEvent(new ix0(8157, null));
        assertNull(overlay.lastMessage);
        assertFalse(overlay.active);
    }

    @Test
    public void timingsAreReportedAsTheTimeSinceTheirStart() {
        EventTracker tracker = new EventTracker();
        fw0 timer = new TaggedValue(7, tracker);
        long start = System.currentTimeMillis() - 250;
        timer.n(3, start);
        timer.E(4, start, "load");
        String[] duration = tracker.reporter.records.get(0).split(":");
        String[] event = tracker.reporter.records.get(1).split(":");
        assertEquals("3", duration[0]);
        assertTrue(Long.parseLong(duration[1]) >= 250);
        assertEquals("4", event[0]);
        assertTrue(Long.parseLong(event[1]) >= 250);
        assertEquals("load", event[2]);
    }

    @Test
    public void aBannerQueryIsGeneratedForTheBannerFormat() {
        List<String> queries = new ArrayList<>();
        TaggedValue.generateBannerQuery(RuntimeEnvironment.getApplication(), new AdRequest.Builder().build(), new QueryInfoGenerationCallback() {
            @Override
            public void onSuccess(QueryInfo queryInfo) {
                queries.add(queryInfo.getQuery());
            }
        });
        Launch.idle();
        assertEquals(List.of("format=BANNER"), queries);
    }
    @Test
    public void aRemoteCallSendsItsRequestOneWayToTheConnectedServiceAndCompletesTheTask() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("test.Service");
                Bundle request = data.readInt() == 1 ? Bundle.CREATOR.createFromParcel(data) : null;
                received.add(code + ":" + flags + ":" + request.getString("key"));
                return true;
            }
        };
        service.attachInterface(null, "test.Service");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("test.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "Broker"), new Binder());
        ServiceClient client = new ServiceClient(app, service);
        client.connect(result -> client.deliverService());
        Launch.idle();

        Bundle request = new Bundle();
        request.putString("key", "value");
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        new TaggedValue(9, request).accept(client, done);
        assertEquals(List.of("1:1:value"), received);
        assertTrue(done.getTask().isSuccessful());
    }

    /** A client of a bound service whose binder is handed over as soon as the binding is made. */
    static final class ServiceClient extends BaseGmsClient<IInterface> {
        private final IBinder service;

        ServiceClient(Context context, IBinder service) {
            super(context, Looper.getMainLooper(), 0, new BaseConnectionCallbacks() {
                @Override
                public void onConnected(Bundle hint) {
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            }, result -> { }, "test");
            this.service = service;
        }

        void deliverService() {
            onPostInitHandler(0, service, null, zzd.get());
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            return "test.Service";
        }

        @Override
        protected String getStartServiceAction() {
            return "test.START";
        }
    }
}
