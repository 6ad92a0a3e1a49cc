/*
 * Stand-in for the Google Cast framework's Session base class (Google Play services is not on
 * this host): a session is connecting, connected or ended.
 */
package com.google.android.gms.cast.framework;

public abstract class Session {
    boolean connecting;
    boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
