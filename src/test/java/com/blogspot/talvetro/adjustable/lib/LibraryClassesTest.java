/*
 * Drives several of the app's helper classes through the platform or library entry points that
 * real callers use, rather than calling their internals. Touch dispatch runs the list
 * auto-scroller, accessibility actions run the scroll delegate, the paste menu item runs the
 * content receiver, and a background executor runs the statement cache and argument buffers.
 * Coroutine contexts, deferred-to-future completion, interstitial callbacks and a chip listener
 * are covered too. The helpers activity and idleFor give each test a fresh, laid-out host Activity
 * and advance the main looper's clock, which is how timed behaviour such as auto-scrolling and
 * smooth scrolls is stepped through. The tests share no state beyond what the classes keep
 * themselves, such as the ParamBuffer pool.
 */
package com.blogspot.talvetro.adjustable.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;

import app.coroutines.context.CombinedContext;
import app.promo.AdShowTask;
import app.settings.SaveLocationCallback;
import app.ui3.ContentReceiver;
import app.ui3.ListViewAutoScroller;
import app.ui3.ScrollViewAccessibilityDelegate;

import com.blogspot.talvetro.adjustable.Launch;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.common.util.concurrent.ListenableFuture;

import db.statements.CachedStatement;
import db.statements.Database;
import db.statements.ParamBuffer;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import sqlite.SqlStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The public classes that mirror library ones, each doing its job as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class LibraryClassesTest {

    private static Activity activity() {
        // setup() takes the Activity through create, start and resume, so views set as its content
        // get measured and laid out.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every task due within that time,
        // including posted scroll steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void holdingATouchNearTheBottomOfAListScrollsItUntilReleased() {
        Activity activity = activity();
        ListView list = new ListView(activity);
        // One hundred rows make the list much taller than the 360dp screen, so there is room to
        // scroll down.
        String[] items = new String[100];
        for (int i = 0; i < items.length; i++) {
            items[i] = "Item " + i;
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(list);
        Launch.idle();
        ListViewAutoScroller scroller = new ListViewAutoScroller(list);
        // enabled is switched on before the scroller is attached, and it then receives every touch
        // as the list's touch listener.
        scroller.enabled = true;
        list.setOnTouchListener(scroller);

        long down = SystemClock.uptimeMillis();
        // The down lands 2 px above the bottom edge at x=100. After 50 ms nothing has moved, and
        // by 850 ms in total the first visible position is past 0, so scrolling starts only once
        // the touch has been held.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, list.getHeight() - 2, 0));
        idleFor(50);
        assertEquals("a tap near the edge does not scroll", 0, list.getFirstVisiblePosition());
        idleFor(800);
        int scrolled = list.getFirstVisiblePosition();
        assertTrue(scrolled > 0);

        // After the up event, 2 s let any step already running finish. The position then stays put
        // for another second and scrolling is false, which shows that release stops the
        // auto-scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, list.getHeight() - 2, 0));
        idleFor(2000);
        int stopped = list.getFirstVisiblePosition();
        idleFor(1000);
        assertEquals(stopped, list.getFirstVisiblePosition());
        assertFalse(scroller.scrolling);
    }

    /** Runs a smooth scroll's frames, as drawing does on a device. */
    private static void settle(NestedScrollView scrollView) {
        // Sixty 16 ms steps cover about 960 ms. Nothing draws in this test, so computeScroll is
        // called by hand after each step to advance the smooth scroll.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(16);
            scrollView.computeScroll();
        }
    }

    @Test
    public void theScrollViewsAccessibilityActionsPageThroughIt() {
        Activity activity = activity();
        NestedScrollView scrollView = new NestedScrollView(activity);
        View content = new View(activity);
        // A 5000 px child inside a view no taller than the screen gives room to scroll in both
        // directions once the view has left the top.
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        activity.setContentView(scrollView);
        ViewCompat.setAccessibilityDelegate(scrollView, new ScrollViewAccessibilityDelegate(0));
        Launch.idle();

        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.wrap(scrollView.createAccessibilityNodeInfo());
        assertTrue(info.isScrollable());
        // At scrollY 0, scrolling backward reports false. A forward scroll moves exactly one page,
        // so scrollY ends equal to the view's height, and accessibilityActionScrollUp brings it
        // back to 0.
        assertFalse("nothing above the top", ViewCompat.performAccessibilityAction(scrollView, AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD, null));
        assertTrue(ViewCompat.performAccessibilityAction(scrollView, AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD, null));
        settle(scrollView);
        assertEquals(scrollView.getHeight(), scrollView.getScrollY());
        assertTrue(ViewCompat.performAccessibilityAction(scrollView, android.R.id.accessibilityActionScrollUp, null));
        settle(scrollView);
        assertEquals(0, scrollView.getScrollY());
    }

    @Test
    public void pastingIntoATextViewReplacesTheSelectionAndPutsLaterItemsOnNewLines() {
        EditText editText = new EditText(activity());
        editText.setText("Hello world");
        // The selection from 6 to 11 covers "world".
        editText.setSelection(6, 11);
        editText.setOnReceiveContentListener(new String[]{"text/*"}, new ContentReceiver());
        ClipData clip = ClipData.newPlainText("words", "there");
        clip.addItem(new ClipData.Item("friend"));
        editText.getContext().getSystemService(ClipboardManager.class).setPrimaryClip(clip);

        // The clip has two items: "there" replaces the selection and "friend" follows on a new
        // line, giving "Hello there\nfriend".
        assertTrue(editText.onTextContextMenuItem(android.R.id.paste));
        assertEquals("Hello there\nfriend", editText.getText().toString());

        // For content from SOURCE_INPUT_METHOD the receiver returns the same payload object, which
        // leaves it to default handling, and calling it directly does not change the text.
        ContentInfo fromKeyboard = new ContentInfo.Builder(clip, ContentInfo.SOURCE_INPUT_METHOD).build();
        assertSame(fromKeyboard, new ContentReceiver().onReceiveContent(editText, fromKeyboard));
        assertEquals("Hello there\nfriend", editText.getText().toString());
    }

    @Test
    public void aCachedStatementIsReusedAndABusyOneReplacedAndPooledQueriesBindTheirArguments() throws Exception {
        // create(null) opens an in-memory database that lives until it is closed at the end of the
        // test.
        SQLiteDatabase sqlite = SQLiteDatabase.create(null);
        sqlite.execSQL("CREATE TABLE scores (points INTEGER, name TEXT, note TEXT)");
        String insert = "INSERT INTO scores VALUES (?, ?, ?)";
        CachedStatement cached = new CachedStatement(new Database(sqlite)) {
            @Override
            public String getSql() {
                return insert;
            }
        };
        // acquire throws IllegalStateException on the main thread, the thread the test itself runs
        // on.
        assertThrows("not on the main thread", IllegalStateException.class, cached::acquire);

        // The statement work runs on a single background thread. get() waits for it and rethrows
        // any failed assertion wrapped in ExecutionException, so failures still fail the test.
        ExecutorService background = Executors.newSingleThreadExecutor();
        background.submit(() -> {
            // A second acquire while the first statement is held gives a different one. After both
            // are released, the next acquire returns the first one again, so only that statement
            // is kept for reuse.
            SqlStatement shared = cached.acquire();
            SqlStatement busy = cached.acquire();
            assertNotSame(shared, busy);
            cached.release(busy);
            cached.release(shared);
            assertSame(shared, cached.acquire());

            // obtain(sql, 3) gives a buffer for three arguments with 1-based indexes as in SQLite;
            // bindLong takes the index first, while bindString takes the value first and then the
            // index.
            ParamBuffer query = ParamBuffer.obtain(insert, 3);
            query.bindLong(1, 7);
            query.bindString("seven", 2);
            query.bindString("first", 3);
            // bind copies the buffered arguments into the statement, and executeInsert on its
            // delegate writes the row (7, "seven", "first").
            query.bind(shared);
            shared.delegate.executeInsert();
            // recycle returns the buffer to a pool, and the next obtain hands back the same
            // object, now sized for two arguments.
            query.recycle();
            ParamBuffer reused = ParamBuffer.obtain(insert, 2);
            assertSame(query, reused);
            reused.bindLong(1, 8);
            // Only two arguments are bound to busy, so the third placeholder stays unbound and
            // note is stored as NULL, as the second row checks.
            reused.bindNull(2);
            reused.bind(busy);
            busy.delegate.executeInsert();
            reused.recycle();
            return null;
        }).get();
        background.shutdown();

        // Ordering by points puts the first insert (7) before the second (8).
        Cursor rows = sqlite.rawQuery("SELECT points, name, note FROM scores ORDER BY points", null);
        assertTrue(rows.moveToNext());
        assertEquals(7, rows.getInt(0));
        assertEquals("seven", rows.getString(1));
        assertEquals("first", rows.getString(2));
        assertTrue(rows.moveToNext());
        assertEquals(8, rows.getInt(0));
        assertTrue(rows.isNull(1));
        assertTrue("a slot past the bind count is not bound", rows.isNull(2));
        rows.close();
        sqlite.close();
    }

    @Test
    public void combinedContextsFindAndDropTheirElements() {
        CoroutineName name = new CoroutineName("save");
        Job job = JobKt.Job(null);
        CoroutineName other = new CoroutineName("other");
        CombinedContext pair = new CombinedContext(name, job);

        // get finds each element by its key. minusKey on one key returns the other element itself
        // rather than a new combined context.
        assertSame(name, pair.get(CoroutineName.Key));
        assertSame(job, pair.get(Job.Key));
        assertSame(job, pair.minusKey(CoroutineName.Key));
        assertSame(name, pair.minusKey(Job.Key));
        assertEquals(pair, new CombinedContext(name, job));
        assertFalse(pair.equals(new CombinedContext(other, job)));
        // toString lists the job before the name, and plus with another CoroutineName replaces the
        // old name because both share CoroutineName.Key.
        assertEquals("[" + job + ", " + name + "]", pair.toString());
        assertSame(other, pair.plus(other).get(CoroutineName.Key));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aFinishedDeferredCompletesItsFuture() throws Exception {
        CompletableDeferred<Object> done = CompletableDeferredKt.CompletableDeferred(null);
        CompletableDeferred<Object> failed = CompletableDeferredKt.CompletableDeferred(null);
        CompletableDeferred<Object> cancelled = CompletableDeferredKt.CompletableDeferred(null);
        List<ListenableFuture<Object>> futures = new ArrayList<>();
        for (CompletableDeferred<Object> deferred : List.of(done, failed, cancelled)) {
            // Each deferred gets its own future. SaveLocationCallback, built with the completer, 0
            // and the deferred, is registered through a raw Function1 cast as the completion
            // handler, and "saveLocation" is only the future's debug tag.
            futures.add(CallbackToFutureAdapter.getFuture(completer -> {
                deferred.invokeOnCompletion((Function1) new SaveLocationCallback(completer, 0, deferred));
                return "saveLocation";
            }));
        }
        // The three endings carry over to the futures: a value completes the future, an exception
        // fails it with that exception as the cause, and cancellation cancels it so get throws
        // CancellationException.
        done.complete("saved");
        failed.completeExceptionally(new IllegalStateException("disk full"));
        cancelled.cancel(null);

        assertEquals("saved", futures.get(0).get());
        ExecutionException error = assertThrows(ExecutionException.class, () -> futures.get(1).get());
        assertEquals("disk full", error.getCause().getMessage());
        assertThrows(CancellationException.class, () -> futures.get(2).get());
    }

    @Test
    public void aShownInterstitialIsReportedToTheMediationListener() {
        List<String> calls = new ArrayList<>();
        AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() { };
        MediationInterstitialListener listener = new MediationInterstitialListener() {
            @Override
            public void onAdClosed(MediationInterstitialAdapter from) {
                // Records only opened and closed calls, marking a call from any other adapter as
                // "?".
                calls.add(from == adapter ? "closed" : "?");
            }

            @Override
            public void onAdOpened(MediationInterstitialAdapter from) {
                calls.add(from == adapter ? "opened" : "?");
            }
        };
        InterstitialAd ad = new InterstitialAd() { };
        // Showing the ad drives its full-screen callbacks, and AdShowTask reports them to the
        // listener as opened and then closed, each from the adapter it was given.
        ad.setFullScreenContentCallback(new AdShowTask(adapter, listener));
        ad.show(activity());
        Launch.idle();
        assertEquals(List.of("opened", "closed"), calls);
    }

    @Test
    public void aCheckedChangeIsForwardedToTheChipsOwnListener() {
        com.google.android.material.chip.Chip chip = new com.google.android.material.chip.Chip(activity());
        chip.setCheckable(true);
        List<Boolean> heard = new java.util.ArrayList<>();
        chip.setOnCheckedChangeListener((button, checked) -> heard.add(checked));
        android.widget.CheckBox source = new android.widget.CheckBox(activity());
        // CheckChangeListener, built with 1 and the chip, passes the checkbox's new state on:
        // checking the source fires the chip's own listener once with true and leaves the chip
        // checked.
        source.setOnCheckedChangeListener(new app.config.ui.CheckChangeListener(1, chip));
        source.setChecked(true);
        assertEquals(List.of(true), heard);
        assertTrue(chip.isChecked());
    }
}
