/*
 * Builds a key for each status update from the remote client's identity hash, its player state and
 * the content id, and compares it with the previous key. Only a changed key leads to a post. A new
 * client object or a new content id therefore counts as a change even when the player state stays
 * the same.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.melvero.mca.go.player.events.cast.OnCastBufferingEvent;
import com.melvero.mca.go.player.events.cast.OnCastPausedEvent;
import com.melvero.mca.go.player.events.cast.OnCastPlayingEvent;
import com.melvero.mca.go.player.events.cast.status.OnCastIdleEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Each change of the receiver's player state (or of its media or session) is posted as its event; a status
 * that repeats the last one, as a requested status does, posts nothing.
 */
final class MediaCallback implements RemoteMediaClient.Listener {
    final CastManager manager;
    /**
     * Key of the last status that got past the comparison; it starts null, so the first status
     * that reaches the comparison always passes.
     */
    private String lastStatus;

    MediaCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStatusUpdated() {
        // Without a session or a remote client there is nothing to read, and lastStatus stays as
        // it is.
        if (manager.castSession == null || manager.castSession.getRemoteMediaClient() == null) {
            return;
        }
        RemoteMediaClient client = manager.castSession.getRemoteMediaClient();
        MediaStatus status = client.getMediaStatus();
        // A client that has no status yet is skipped, and the stored key is left alone.
        if (status == null) {
            return;
        }
        MediaInfo info = client.getMediaInfo();
        // If media info is missing, the literal text null takes the content id's place. A second
        // client for the same content and state still differs in its hash part, so it posts again.
        String current = System.identityHashCode(client) + "/" + status.getPlayerState() + "/" + (info != null ? info.getContentId() : null);
        if (current.equals(lastStatus)) {
            return;
        }
        lastStatus = current;
        // lastStatus is already updated here, so a player state outside these four cases is
        // remembered but posts nothing.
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

    /**
     * Metadata, queue, preload, outgoing request and ad break notices are all ignored.
     */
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
