package com.swrve.sdk.config;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): the data centre of SwrveConfig.
 */
public enum DataCenter {
    US
}
