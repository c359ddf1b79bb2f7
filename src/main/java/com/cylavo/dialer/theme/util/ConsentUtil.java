package com.cylavo.dialer.theme.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class ConsentUtil {

    /**
     * The EU member states and the other EEA countries (IS, LI, NO).
     */
    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    private ConsentUtil() {
    }

    /**
     * True when the SIM's country, else the network's, else the locale's, is in the EEA.
     */
    public static boolean isConsentRequired(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) country = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) country = context.getResources().getConfiguration().locale.getCountry();
        return EEA.contains(country.toUpperCase(Locale.US));
    }
}
