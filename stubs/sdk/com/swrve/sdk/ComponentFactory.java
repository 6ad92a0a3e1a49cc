package com.swrve.sdk;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): SwrveSDKBase, the holder of the SDK instance.
 */
public final class ComponentFactory {

    private static final SwrveSender INSTANCE = new SwrveSender();

    private ComponentFactory() {
    }

    public static Object getInstance() {
        return INSTANCE;
    }
}
