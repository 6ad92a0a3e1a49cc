/*
 * Stand-in for the Google Cast SDK's ApplicationMetadata (built by Google Play services in the
 * served SDK): the name of the receiver application a session runs.
 */
package com.google.android.gms.cast;

public class ApplicationMetadata {
    private final String applicationId;
    private final String name;

    public ApplicationMetadata(String applicationId, String name) {
        this.applicationId = applicationId;
        this.name = name;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getName() {
        return name;
    }
}
