/*
 * Builds addresses that the app opens and reads the main ad type. Store addresses come from a
 * package name; the FAQ, contact and extra addresses come from string resources. The ad type is
 * whatever SyncService last stored.
 */
package com.cylavo.dialer.theme.util;

import android.content.Context;
import android.preference.PreferenceManager;

import inteligeen.rocketdial.theme.framered.R;

/**
 * Addresses the app opens, and the main ad type.
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    /**
     * "banner" or "native", as last stored by the sync; "banner" while unset.
     */
    public static String getMainAdType(Context context) {
        // SyncService writes this key only when a catalogue carries main_ad_type, so "banner"
        // stands until a sync supplies another value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_main_ad_type", "banner");
    }

    public static String getMarketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    public static String getWebStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getFaqUrl(Context context) {
        return context.getString(R.string.faq_url);
    }

    public static String getContactEmail(Context context) {
        return context.getString(R.string.contact_email);
    }

    public static String getExtra1Url(Context context) {
        return context.getString(R.string.extra1_url);
    }

    public static String getExtra2Url(Context context) {
        return context.getString(R.string.extra2_url);
    }

    public static String getExtra3Url(Context context) {
        return context.getString(R.string.extra3_url);
    }

    public static String getExtra4Url(Context context) {
        return context.getString(R.string.extra4_url);
    }
}
