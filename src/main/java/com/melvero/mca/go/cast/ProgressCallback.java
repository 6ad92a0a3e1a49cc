/*
 * Relays every progress tick from the remote media client to EventBus as a CastProgressEvent with
 * position and duration in milliseconds, without filtering or throttling.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.melvero.mca.go.player.events.cast.CastProgressEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Progress of the media on the receiver, posted as it comes.
 */
final class ProgressCallback implements RemoteMediaClient.ProgressListener {
    final CastManager manager;

    ProgressCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onProgressUpdated(long progressMs, long durationMs) {
        EventBus.getDefault().post(new CastProgressEvent(progressMs, durationMs));
    }
}
