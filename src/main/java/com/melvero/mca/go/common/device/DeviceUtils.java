package com.melvero.mca.go.common.device;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;
import java.util.Locale;

import ec.movistar.go.R;

/**
 * Device, screen and language helpers.
 */
public class DeviceUtils {

    /** Smallest width of a tablet screen, in dp. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDialogIcon(Context context) {
        return R.drawable.ic_warning;
    }

    /** The language's name in the device's language, capitalised, or the code when unknown. */
    public static String getLanguageName(String code) {
        String name = new Locale(code).getDisplayLanguage();
        if (name == null || name.isEmpty()) {
            return code;
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
    }

    /** The code of the device's language when listed, else the first non-blank code, else null. */
    public static String getPreferredLanguage(List<String> languages) {
        String deviceLanguage = Locale.getDefault().getISO3Language();
        String first = null;
        for (String language : languages) {
            if (language == null || language.trim().isEmpty()) {
                continue;
            }
            if (language.equalsIgnoreCase(deviceLanguage) || language.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                return language;
            }
            if (first == null) {
                first = language;
            }
        }
        return first;
    }
}
