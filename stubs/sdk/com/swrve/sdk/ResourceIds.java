package com.swrve.sdk;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): the SDK's R.integer values.
 */
public final class ResourceIds {

    public static final int swrve_event_sender_job_id = 1000;

    private ResourceIds() {
    }
}
