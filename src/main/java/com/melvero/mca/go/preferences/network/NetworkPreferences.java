/*
 * Reads and writes the user's network playback choices as booleans in the app's default
 * SharedPreferences. A choice that was never stored reads as false. The setter uses apply(), so
 * later reads see the new value at once.
 */
package com.melvero.mca.go.preferences.network;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's network choices for playback: play only over wifi, and save data (lowest quality).
 */
public final class NetworkPreferences {
    /**
     * Package-private so other classes in this package can use the same keys.
     */
    static final String KEY_WIFI_ONLY = "network_wifi_only";
    static final String KEY_DATA_SAVING = "network_data_saving";

    private NetworkPreferences() {
    }

    public static boolean isWifiOnlyEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_WIFI_ONLY, false);
    }

    public static void setWifiOnlyEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_WIFI_ONLY, enabled).apply();
    }

    public static boolean isDataSavingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_DATA_SAVING, false);
    }
}
