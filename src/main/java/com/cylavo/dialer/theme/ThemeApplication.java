/*
 * Sets up process-wide services when the application starts. Planting Timber's debug tree sends
 * every Timber call in the app to logcat. LeakCanary is installed here, and its RefWatcher is kept
 * for code that reaches this instance through get.
 */
package com.cylavo.dialer.theme;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import timber.log.Timber;

/**
 * The application: plants Timber's debug tree and keeps LeakCanary's watcher.
 */
public final class ThemeApplication extends Application {

    private RefWatcher watcher;

    /**
     * Casts the application context, so the cast holds only while the manifest names this class as
     * the application.
     */
    public static ThemeApplication get(Context context) {
        return (ThemeApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        watcher = LeakCanary.install(this);
    }

    public RefWatcher getWatcher() {
        return watcher;
    }
}
