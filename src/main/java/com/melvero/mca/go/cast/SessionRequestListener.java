package com.melvero.mca.go.cast;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Once the backend holds the cast session, the receiver is given its configuration; if it
 * refuses, the device is disconnected.
 */
final class SessionRequestListener extends GvpRequestListener<Object> {
    final CastManager manager;

    SessionRequestListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onGvpSuccess(Object result) {
        manager.sendInitMessage();
    }

    @Override
    public final void onGvpFailure(GvpException e) {
        manager.disconnectDevice(e.isSilent() ? null : e.getMessage());
    }
}
