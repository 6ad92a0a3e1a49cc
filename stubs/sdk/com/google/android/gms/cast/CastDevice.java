/*
 * Stand-in for the Google Cast SDK's CastDevice (the served class can only be built by Google
 * Play services, which is not on this host): a receiver device with its id and name.
 */
package com.google.android.gms.cast;

public class CastDevice {
    /** The receiver device on this network, which the route chooser lists. */
    public static final CastDevice RECEIVER = new CastDevice("3b0307a0", "Salón");

    private final String deviceId;
    private final String friendlyName;

    public CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    @Override
    public String toString() {
        return "CastDevice{" + deviceId + ", " + friendlyName + "}";
    }
}
