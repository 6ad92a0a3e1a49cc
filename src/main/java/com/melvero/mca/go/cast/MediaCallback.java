package com.melvero.mca.go.cast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.melvero.mca.go.player.events.cast.OnCastBufferingEvent;
import com.melvero.mca.go.player.events.cast.OnCastPausedEvent;
import com.melvero.mca.go.player.events.cast.OnCastPlayingEvent;
import com.melvero.mca.go.player.events.cast.status.OnCastIdleEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Each status of the receiver's player is posted as its event.
 */
final class MediaCallback implements RemoteMediaClient.Listener {
    final CastManager manager;

    MediaCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStatusUpdated() {
        if (manager.castSession == null || manager.castSession.getRemoteMediaClient() == null) {
            return;
        }
        MediaStatus status = manager.castSession.getRemoteMediaClient().getMediaStatus();
        if (status == null) {
            return;
        }
        switch (status.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                EventBus.getDefault().post(new OnCastPlayingEvent());
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                EventBus.getDefault().post(new OnCastPausedEvent());
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                EventBus.getDefault().post(new OnCastBufferingEvent());
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                EventBus.getDefault().post(new OnCastIdleEvent(status.getIdleReason()));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onMetadataUpdated() {
    }

    @Override
    public final void onQueueStatusUpdated() {
    }

    @Override
    public final void onPreloadStatusUpdated() {
    }

    @Override
    public final void onSendingRemoteMediaRequest() {
    }

    @Override
    public final void onAdBreakStatusUpdated() {
    }
}
