package com.melvero.mca.go.common.config;

/**
 * Playback settings that may change without a new app version: how often progress is reported,
 * and when and how the next episode is offered. Read from the app's settings.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    /** Seconds between progress reports of a playing title; 0 or less: none. */
    public static int getProgressReportInterval() {
        return (int) PayTVConfiguration.getLong("progressReportInterval");
    }

    public static boolean isBingeWatchingEnabled() {
        return PayTVConfiguration.getBoolean("bingeWatchingEnabled");
    }

    /** Seconds the next-episode button counts down before the next episode plays. */
    public static int getBingeWatchingCountdown() {
        return (int) PayTVConfiguration.getLong("bingeWatchingCountdown");
    }

    /** Part of an episode's duration after which the next episode is offered. */
    public static double getClosingRatio() {
        return getDouble("closingRatio");
    }

    /** The closing ratio of titles that use the alternate one. */
    public static double getAlternateClosingRatio() {
        return getDouble("alternateClosingRatio");
    }

    private static double getDouble(String key) {
        String value = PayTVConfiguration.getString(key);
        return value == null || value.isEmpty() ? 0d : Double.parseDouble(value);
    }
}
