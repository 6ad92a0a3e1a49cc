package com.melvero.mca.go.common.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.res.Configuration;

import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.common.config.PayTVConfiguration;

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

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** "WIFI", "MOBILE" or "NONE", from the active network. */
    public static String getConnectionType() {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(PayTVApplication.getAppContext());
        if (!NetworkUtils.isNetworkConnected(info)) {
            return "NONE";
        }
        return NetworkUtils.isWifi(info) ? "WIFI" : "MOBILE";
    }

    /** The network's name (its extra info, such as the Wi-Fi SSID, or else its type); null offline. */
    public static String getNetworkName(NetworkInfo info) {
        if (info == null) {
            return null;
        }
        return info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
    }

    /** Cast is offered when the settings enable it. */
    public static boolean isCastAvailable(Context context) {
        return PayTVConfiguration.isChromecastEnabled();
    }

    /** Opens the address in the device's browser. */
    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
