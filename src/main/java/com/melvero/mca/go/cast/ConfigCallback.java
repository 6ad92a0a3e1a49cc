package com.melvero.mca.go.cast;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * With a backend session, any earlier cast session of this device is ended (and a new one
 * started after it); without one the device is disconnected.
 */
final class ConfigCallback implements GVPSessionListener {
    final CastManager manager;

    ConfigCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSession(GvpSession session) {
        manager.sendEndSessionRequest(session);
    }

    @Override
    public final void onError(GvpException e) {
        manager.disconnectDevice(e.isSilent() ? null : e.getMessage());
    }
}
