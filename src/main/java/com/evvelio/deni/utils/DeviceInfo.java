/*
 * Static helpers for device and locale details: country codes from the default locale or from the
 * telephony service, a test for blank strings, and a readable device name built from
 * Build.MANUFACTURER and Build.MODEL.
 */
package com.evvelio.deni.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfo {

    /**
     *
     * @return Country code in ISO 3166-1 alpha-2 format
     */
    public static String getCountry2() {
        // Uppercases the region of the default locale; a locale that has no region yields an empty
        // string.
        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     *
     * @return SIM country code in ISO 3166-1 alpha-2 format, or the network's if the SIM gives none
     */
    public static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getSimCountryIso().toUpperCase();

        // When the SIM gives an empty code, the network's country code is used instead, and that
        // code may be empty too.
        if (countryCodeValue == null || countryCodeValue.equals("")) {
            countryCodeValue = tm.getNetworkCountryIso().toUpperCase();
        }
        return countryCodeValue;
    }

    /**
     * Check if string is empty or null
     */
    public static boolean isBlank(String source) {
        // Whitespace-only strings count as blank, so "  " trims to "" and returns true.
        return source == null || source.trim().isEmpty();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive, so with manufacturer "acme" the model "acme X1" gives
        // "Acme X1" and the model "Z2" gives "Acme Z2".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes; the rest of the string keeps its case.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
