package com.blogspot.talvetro.adjustable.generator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import callbacks.RecheckRunnable;

import com.google.android.gms.ads.MobileAds;

import insets.WindowInsetsHandler;

import app.ui2.FlagUpdater;

import app.adjustable.util.TimestampManager;

import app.promo.AdManager;

import util.AppUtils;

/**
 * Registers itself for activity callbacks; onStop() stores the current time and onStart() compares against it
 * to decide whether to restart at Core.
 */
public final class App extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static final int UNUSED_COUNTER = 0;
    public Activity currentActivity;
    public AdManager adManager;
    public TimestampManager timestampManager;

    @Override
    public final void onStart(LifecycleOwner owner) {
        // With no saved value the default 0 makes the elapsed time the whole epoch, so the first
        // check always restarts at Core.
        long timestamp = timestampManager.prefs.getLong("timestamp", 0L);
        // Go back to Core when the saved timestamp is 59 minutes old or more
        if (System.currentTimeMillis() - timestamp >= 3540000) {
            Intent intent = new Intent(getApplicationContext(), Core.class);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NO_ANIMATION
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // currentActivity can still be null here, so every use below checks it.
            Activity activity = this.currentActivity;
            if (activity != null) {
                activity.finish();
            }

            // API 34 and up use overrideActivityTransition instead of overridePendingTransition(0,
            // 0), which is deprecated from that level.
            if (Build.VERSION.SDK_INT >= 34) {
                Activity current = this.currentActivity;
                if (current != null) {
                    current.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0);
                }
            } else {
                Activity current = this.currentActivity;
                if (current != null) {
                    current.overridePendingTransition(0, 0);
                }
            }
        } else {
            // Under 59 minutes nothing restarts; a RecheckRunnable is posted to the main thread
            // 100 ms later instead.
            new Handler(Looper.getMainLooper()).postDelayed(new RecheckRunnable(10, this), 100L);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        long currentTimeMillis = System.currentTimeMillis();
        timestampManager.editor.putLong("timestamp", currentTimeMillis);
        timestampManager.editor.apply();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // While an ad is showing, currentActivity stays on the activity started before it, so onStart()
        // finishes that one and not the ad.
        if (!adManager.showing) {
            this.currentActivity = activity;
        }

        // The insets listener and activity setup run on every start, including while an ad is
        // showing.
        View decorView = activity.getWindow().getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new WindowInsetsHandler());
        AppUtils.configureActivity(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Mode 0 is MODE_PRIVATE; the one SharedPreferences and the one editor are kept in static
        // AppUtils fields for the whole process.
        SharedPreferences config = getSharedPreferences("Config", MODE_PRIVATE);
        AppUtils.ConfigurationUI = config;
        SharedPreferences.Editor configEditor = config.edit();
        AppUtils.configurationUIEditor = configEditor;
        MobileAds.initialize(this, new FlagUpdater(0));
        // Activity callbacks only arrive after onCreate returns, so adManager and timestampManager
        // are set before onActivityStarted reads them without null checks.
        this.adManager = new AdManager();
        this.timestampManager = new TimestampManager(this);
    }
}
