package com.swrve.sdk;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): the tracking mode of SwrveConfig.
 */
public enum ConfigMode {
    AUTO
}
