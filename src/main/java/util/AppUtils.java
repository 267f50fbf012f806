/*
 * Static state read across the app. updateMetrics fills the screen fields, applyConfig reads
 * "useNotch" from ConfigurationUI on API 28 and later, and loadAds starts an interstitial load
 * handled by AdLoadCallback. The rest are one-line wrappers over Kotlin runtime helpers.
 * ConfigurationUI must be set before applyConfig or configureActivity runs on those devices, since
 * both read it there.
 */
package util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.Closeable;

import ads.AdState;
import app.promo.AdLoadCallback;
import decoding.StringDecoder;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

/**
 * The app-wide values: the "Config" preferences, the screen metrics, the boundary and guide
 * switches and the picked folder, with the display setup of every activity and the Kotlin helpers
 * that the decompiled code calls.
 */
public final class AppUtils {
    /** The "Config" store, opened by App. */
    public static SharedPreferences ConfigurationUI;
    /**
     * An editor over ConfigurationUI for writers elsewhere; no code in this class sets it.
     */
    public static SharedPreferences.Editor configurationUIEditor;

    /** The full screen, in pixels. */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The width of the game's 640 x 448 grid at the screen height (the minigame area), and its
     * left offset when it is centred on the screen.
     */
    public static int landscapeWidth;
    public static int leftOffset;

    /** Keep dragged widgets inside the screen; draw the guide lines. */
    public static boolean useBound;
    public static boolean showBound;

    /** The folder picked with the document-tree picker, from API 30. */
    public static DocumentFile pickedFolder;

    private AppUtils() {
    }

    /** Reads the screen size and derives the minigame area from it. */
    public static void updateMetrics(Activity activity) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        // getRealMetrics measures the whole display, bar areas included, which matches the
        // full-screen windows set up below.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Fits the 640:448 grid to the screen height, capped at the screen width: a 2400 by 1080
        // screen gives min(2400, round(1542.86)) = 1543.
        landscapeWidth = Math.min(screenWidth, Math.round(screenHeight * 640f / 448f));
        // Integer division centres the area: (2400 - 1543) / 2 = 428, and the odd leftover pixel
        // goes to the right side.
        leftOffset = (screenWidth - landscapeWidth) / 2;
    }

    /** Full screen without system bars, on every activity start. */
    public static void configureActivity(Activity activity) {
        applyConfig(activity, false);
    }

    /**
     * Hides the system bars and lays the window into the display cutout when "useNotch" is on.
     * With recreate the activity is rebuilt, so its layout takes the new cutout setting.
     */
    public static void applyConfig(Activity activity, boolean recreate) {
        // Cutout modes exist only from API 28, so older devices get only the bar flags below.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = ConfigurationUI.getBoolean("useNotch", false)
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            activity.getWindow().setAttributes(attributes);
        }
        // With immersive sticky, a swipe shows the bars briefly before they hide again. The layout
        // flags keep content laid out as if the bars were absent, so it does not shift when they
        // appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // configureActivity passes false, because it already runs while the activity is starting.
        if (recreate) {
            activity.recreate();
        }
    }

    /** Loads the interstitial when none is held. */
    public static void loadAds(Activity activity) {
        // Skips the load while an interstitial is held, so repeated calls do not stack requests.
        // The unit id goes through StringDecoder before use.
        if (AdState.interstitialAd == null) {
            InterstitialAd.load(activity, StringDecoder.decode("=WTJFdFlYQndMWEIxWWkwM05qZ3pOamszTVBRjME9UYzFOamt4THpZNU56VXdPRGd4TURRPQ=="),
                    new AdRequest.Builder().build(), new AdLoadCallback());
        }
    }

    public static void throwUninitialized(String propertyName) {
        // Throws, as Kotlin does when a lateinit property is read before it is set.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object object) {
        Intrinsics.checkNotNull(object);
    }

    public static void checkNotNullParameter(Object object, String paramName) {
        Intrinsics.checkNotNullParameter(object, paramName);
    }

    public static void checkNotNullExpressionValue(Object object, String expression) {
        Intrinsics.checkNotNullExpressionValue(object, expression);
    }

    public static int roundToInt(float value) {
        // Halves round toward positive infinity, so 2.5f gives 3 and -2.5f gives -2; NaN throws.
        return MathKt.roundToInt(value);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Closes the resource. When cause is non-null, a failure in close is added to it as
        // suppressed instead of replacing it.
        CloseableKt.closeFinally(closeable, cause);
    }

    public static int mapCapacity(int expectedSize) {
        // The HashMap capacity that fits expectedSize entries without a rehash: for 6 entries, 6 /
        // 0.75 + 1 = 9.
        return MapsKt.mapCapacity(expectedSize);
    }

    public static String trimIndent(String text) {
        // Removes the smallest common indent, and drops the first and last lines when they are
        // blank.
        return StringsKt.trimIndent(text);
    }

    /** The file with "." and ".." segments resolved (Kotlin File.normalize). */
    public static java.io.File normalized(java.io.File file) {
        // For example, "a/./b/../c" becomes "a/c".
        return kotlin.io.FilesKt.normalize(file);
    }
}
