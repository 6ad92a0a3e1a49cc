package com.swrve.sdk;

import android.util.Log;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): its logger.
 */
public final class SwrveLogger {

    private static final String TAG = "SwrveSDK";

    private SwrveLogger() {
    }

    public static void e(String message, Throwable t, Object... args) {
        Log.e(TAG, String.format(message, args), t);
    }
}
