/*
 * Checks TaggedValue, whose first constructor argument selects its behaviour, through four kinds.
 * Kind 0 stores a map of values, 3 listens for window insets on a CoordinatorLayout, 4 handles
 * overlay events for an OverlayTracker, and 9 sends a Bundle to a remote service. For kind 9,
 * ServiceClient gives a connected BaseGmsClient without a real service: Robolectric answers its
 * bind request, and deliverService then hands over a local Binder. Each test builds its own
 * objects.
 */
package com.blogspot.talvetro.adjustable.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.adjustable.util.TaggedValue;

import com.blogspot.talvetro.adjustable.Launch;
import com.google.android.gms.common.internal.BaseGmsClient;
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
        // putValues stores into data. A plain Integer stays as it is, an int[] becomes an
        // Integer[] with the same elements, and a null value still keeps its key.
        values.putValues(given);
        Map<?, ?> kept = (Map<?, ?>) values.data;
        assertEquals(3, kept.get("count"));
        assertArrayEquals(new Integer[]{1, 2}, (Integer[]) kept.get("ids"));
        assertTrue(kept.containsKey("missing"));

        HashMap<String, Object> bad = new HashMap<>();
        bad.put("list", new ArrayList<String>());
        // An ArrayList value is rejected, and the message names both the key and the value's
        // class.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> values.putValues(bad));
        assertEquals("Key list has invalid type class java.util.ArrayList", error.getMessage());
    }

    @Test
    public void windowInsetsWithATopInsetMakeTheCoordinatorLayoutDrawAndLayOutAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout layout = new CoordinatorLayout(activity);
        activity.setContentView(layout);
        Launch.idle();
        ViewCompat.setOnApplyWindowInsetsListener(layout, new TaggedValue(3, layout));
        // A system-window inset of 24 px at the top only.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();

        // The listener returns the insets unchanged. A nonzero top inset clears the layout's
        // will-not-draw flag and requests a layout, and after consumed insets with no top inset
        // and no background the flag is set again.
        assertEquals(insets, ViewCompat.dispatchApplyWindowInsets(layout, insets));
        assertFalse(layout.willNotDraw());
        assertTrue(layout.isLayoutRequested());
        Launch.idle();
        ViewCompat.dispatchApplyWindowInsets(layout, WindowInsetsCompat.CONSUMED);
        assertTrue("no top inset and no background", layout.willNotDraw());
    }

    @Test
    public void overlayMessagesAreKeptAndCloseClearsTheOverlay() {
        OverlayTracker overlay = new OverlayTracker();
        TaggedValue events = new TaggedValue(4, overlay);
        // Each ix0 event carries a number and a message. The "shown" message survives the next two
        // events, one with an empty message and one with null, so they do not overwrite it.
        events.onOverlayEvent(new ix0(8152, "shown"));
        events.onOverlayEvent(new ix0(8161, ""));
        events.onOverlayEvent(new ix0(9999, null));
        assertEquals("shown", overlay.lastMessage);

        overlay.active = true;
        // With active set by hand, this event clears lastMessage and sets active to false.
        events.onOverlayEvent(new ix0(8157, null));
        assertNull(overlay.lastMessage);
        assertFalse(overlay.active);
    }

    @Test
    public void aRemoteCallSendsItsRequestOneWayToTheConnectedServiceAndCompletesTheTask() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        // Plays the remote service. It checks the interface token, reads a presence flag and then
        // the Bundle, and records the transaction code, the flags and the Bundle's "key".
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("test.Service");
                Bundle request = data.readInt() == 1 ? Bundle.CREATOR.createFromParcel(data) : null;
                received.add(code + ":" + flags + ":" + request.getString("key"));
                return true;
            }
        };
        // Gives the binder the descriptor that enforceInterface checks above.
        service.attachInterface(null, "test.Service");
        // Robolectric answers a bindService for action "test.START" in that package with this
        // component and binder, so connect can go ahead. The received list shows that calls reach
        // the binder handed over by deliverService, not this one.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("test.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "Broker"), new Binder());
        ServiceClient client = new ServiceClient(app, service);
        // Once connect reports a result, deliverService hands over the service binder, and
        // Launch.idle runs the posted connection work.
        client.connect(result -> client.deliverService());
        Launch.idle();

        Bundle request = new Bundle();
        request.putString("key", "value");
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // "1:1:value" shows transaction code 1, flags 1 (IBinder.FLAG_ONEWAY) and the Bundle's
        // value, and the task succeeds once the call is sent.
        new TaggedValue(9, request).accept(client, done);
        assertEquals(List.of("1:1:value"), received);
        assertTrue(done.getTask().isSuccessful());
    }

    /** A client of a bound service whose binder is handed over as soon as the binding is made. */
    static final class ServiceClient extends BaseGmsClient<IInterface> {
        /**
         * The binder handed to the client in deliverService.
         */
        private final IBinder service;

        ServiceClient(Context context, IBinder service) {
            // Passes the main looper, 0, connection callbacks that do nothing, a failure listener
            // that does nothing and the tag "test".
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
            // Hands the stored binder to the client through onPostInitHandler with status 0,
            // together with zzd.get() from the base class.
            onPostInitHandler(0, service, null, zzd.get());
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            // Wraps the binder in an IInterface whose asBinder returns it.
            return () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            // Matches the token that the test's Binder enforces on each transaction.
            return "test.Service";
        }

        @Override
        protected String getStartServiceAction() {
            // Matches the action registered with Robolectric in the test, so the bind request
            // finds a component.
            return "test.START";
        }
    }
}
