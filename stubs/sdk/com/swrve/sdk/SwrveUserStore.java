package com.swrve.sdk;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): a type of a SwrveConfig field.
 */
public interface SwrveUserStore {
}
