/*
 * Passes cast framework callbacks on: a receiver disconnect goes with its status code to
 * CastManager's static handler, and each volume change is posted on the default EventBus with the
 * manager's current mute flag.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.cast.Cast;
import com.melvero.mca.go.player.ui.events.cast.OnCastVolumeChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The receiver application going away and volume changes on the device.
 */
final class CastCallback extends Cast.Listener {
    final CastManager manager;

    CastCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onApplicationDisconnected(int statusCode) {
        CastManager.onApplicationDisconnected(statusCode);
    }

    @Override
    public final void onVolumeChanged() {
        EventBus.getDefault().post(new OnCastVolumeChangedEvent(manager.isMuted()));
    }
}
