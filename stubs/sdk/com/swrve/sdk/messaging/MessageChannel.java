package com.swrve.sdk.messaging;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): the delivery channel of SwrveConfig.
 */
public enum MessageChannel {
    Both
}
