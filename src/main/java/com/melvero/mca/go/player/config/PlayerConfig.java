package com.melvero.mca.go.player.config;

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
}
