/*
 * Reads and sets three one-way boolean flags in the default SharedPreferences. Each flag reads
 * false until set and has only a setter to true, so none can be cleared here. The same file holds
 * SyncService's status and ad type, so a registered listener also hears those changes.
 */
package com.cylavo.dialer.theme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's flags in the default SharedPreferences.
 */
public final class AppPrefs {

    private static final String BOOTSTRAP_DONE = "pref_bootstrap_done";
    private static final String COOKIES_POLICY_SHOWN = "pref_cookies_policy_shown";
    private static final String DRAWER_LEARNED = "pref_drawer_learned";

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Registers on the default preferences that SyncService and IntentUtil also write, so the
     * listener fires for their keys too.
     */
    public static void registerChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static boolean isBootstrapDone(Context context) {
        // SyncService checks this before loading the bundled catalogue.
        return prefs(context).getBoolean(BOOTSTRAP_DONE, false);
    }

    public static void setBootstrapDone(Context context) {
        // apply writes in the background, but later reads in this process already see true.
        prefs(context).edit().putBoolean(BOOTSTRAP_DONE, true).apply();
    }

    public static boolean isCookiePolicyShown(Context context) {
        return prefs(context).getBoolean(COOKIES_POLICY_SHOWN, false);
    }

    public static void setCookiePolicyShown(Context context) {
        prefs(context).edit().putBoolean(COOKIES_POLICY_SHOWN, true).apply();
    }

    public static boolean isDrawerLearned(Context context) {
        return prefs(context).getBoolean(DRAWER_LEARNED, false);
    }

    public static void setDrawerLearned(Context context) {
        prefs(context).edit().putBoolean(DRAWER_LEARNED, true).apply();
    }
}
