/*
 * Holds the app's ads in static fields that every page reads and replaces, so they outlive any
 * single view. Each banner comes from newBanner, which requests its first ad before returning, and
 * the interstitial is offered only while isLoadable holds. The loaded and retried flags and the
 * cooldown fields are kept here for the same reason.
 */
package ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import decoding.StringDecoder;

/**
 * The ads the app holds: the home banner, the config page's bottom banner, the widget-ID page's
 * horizontal banner, the interstitial and its cooldown.
 */
public final class AdState {
    /** The home page's top-right banner. */
    public static AdView ad;

    /** The config page's bottom banner, and whether it has loaded once. */
    public static AdView adView;
    public static boolean bottomAdLoaded;

    /** The widget-ID page's horizontal banner, and whether its one reload was used. */
    public static AdView horizontalAdView;
    public static boolean horizontalAdRetried;

    /**
     * Null while no interstitial is held, which isLoadable treats as not loadable.
     */
    public static InterstitialAd interstitialAd;
    /** The cooldown's remaining milliseconds, 0 when none runs. */
    public static long cooldownState;
    public static CountDownTimer cooldownTimer;

    /** Touch releases on the editors. */
    public static int touchUpCount;

    private AdState() {
    }

    /** An interstitial is held and no cooldown is running. */
    public static boolean isLoadable(Activity activity) {
        return interstitialAd != null && cooldownState == 0;
    }

    /** Creates and loads the bottom banner. */
    public static void initBottomBanner(Activity activity) {
        adView = newBanner(activity, AdSize.FULL_BANNER);
    }

    /** Creates and loads the horizontal banner. */
    public static void initHorizontalBanner(Activity activity) {
        horizontalAdView = newBanner(activity, AdSize.BANNER);
    }

    /**
     * Each call makes a fresh AdView with a newly generated view id and starts its load at once,
     * so a caller only stores it and adds it to a layout; the banner previously in the field is
     * replaced here, not destroyed.
     */
    private static AdView newBanner(Activity activity, AdSize size) {
        AdView banner = new AdView(activity);
        banner.setId(View.generateViewId());
        banner.setAdSize(size);
        banner.setAdUnitId(StringDecoder.decode("=WTJFdFlYQndMWEIxBWWkwM05qZ3pOamszTVRjME9UYzFOamt4THprd05UUTBOVFkxTXpVPQ=="));
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }
}
