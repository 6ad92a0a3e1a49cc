/*
 * Reads the active network from the system connectivity service and answers connection and Wi-Fi
 * questions about it. Each check treats a null context, service or network as not connected.
 */
package com.melvero.mca.go.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers over the ConnectivityManager.
 */
public class NetworkUtils {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // A missing service gives null, as a null context does, so callers handle both cases the
        // same way.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        return getActiveNetworkInfo(context);
    }

    public static boolean isNetworkConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(getActiveNetworkInfo(context));
    }

    public static boolean isWifi(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(NetworkInfo networkInfo) {
        // isWifi already rules out null, so isConnected is only reached on a real network.
        return isWifi(networkInfo) && networkInfo.isConnected();
    }
}
