package com.melvero.mca.go.player.config;

import com.melvero.mca.player.model.BufferConfig;
import com.melvero.mca.go.common.config.PayTVConfiguration;

/**
 * Player settings, read from the app's settings.
 */
public final class PlayerConfig {

    private PlayerConfig() {
    }

    /** The DRM licence server of the downloaded titles. */
    public static String getLicenseServer() {
        return PayTVConfiguration.getLicenseServer();
    }

    /** Seconds of a title played after which it counts as watched. */
    public static int getWatchedStartOffset() {
        return (int) PayTVConfiguration.getLong("watchedStartOffset");
    }

    /** A title with no more than this many seconds left is saved as finished. */
    public static int getResumeEndThreshold() {
        return (int) PayTVConfiguration.getLong("resumeEndThreshold");
    }

    public static int getBufferMinMs() {
        return (int) PayTVConfiguration.getLong("bufferMinMs");
    }

    public static int getBufferMaxMs() {
        return (int) PayTVConfiguration.getLong("bufferMaxMs");
    }

    public static int getBufferForPlaybackMs() {
        return (int) PayTVConfiguration.getLong("bufferForPlaybackMs");
    }

    public static int getBufferAfterRebufferMs() {
        return (int) PayTVConfiguration.getLong("bufferAfterRebufferMs");
    }

    /** Debug proxy the player's requests could go through (the JVM's http.proxyHost), or null. */
    public static String getProxyHost() {
        return System.getProperty("http.proxyHost");
    }

    public static int getProxyPort() {
        return Integer.getInteger("http.proxyPort", 0);
    }

    /** The PlayReady licence server of the live channels (Smooth Streaming). */
    public static String getPlayReadyLicenseUrl() {
        return PayTVConfiguration.getLicenseServer();
    }

    public static String getPlayReadyCustomData() {
        return PayTVConfiguration.getLicenseCustomData();
    }

    /** The Widevine licence server of the live channels (DASH). */
    public static String getWidevineLicenseUrl() {
        return PayTVConfiguration.getLicenseServer();
    }

    /** The live player's buffer, in milliseconds: minimum, maximum, to start, to restart after a stall. */
    public static BufferConfig getBufferConfig() {
        return new BufferConfig(getBufferMinMs(), getBufferMaxMs(), getBufferForPlaybackMs(), getBufferAfterRebufferMs());
    }

    /** The live player's log level (0: errors only). */
    public static int getPlayerLogLevel() {
        return 0;
    }
}
