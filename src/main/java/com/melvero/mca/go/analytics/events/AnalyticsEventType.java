package com.melvero.mca.go.analytics.events;

import com.melvero.mca.gvpclient.model.type.EventType;

/**
 * Screens and actions the app reports to analytics.
 */
public enum AnalyticsEventType implements EventType {
    LOGIN_SCREEN_START,
    PLAYER_ERROR_GVP,
    PLAYER_ERROR_NETWORK,
    PLAYER_PLAY,
    PLAYER_PAUSE,
    PLAYER_RESUME,
    PLAYER_STOP,
    PLAYER_RESTART,
    PLAYER_BUFFERING,
    PLAYER_AUDIO,
    PLAYER_SUBTITLE,
    PLAYER_NEXT_EPISODE,
    PLAYER_ERROR_ANDROID_SYSTEM,
    PLAYER_ERROR_MEDIAPLAYER,
    PLAYER_ERROR_PLAYREADY,
    CHANGE_NETWORK,
    BROWSE_CHROMECAST_PLAYER_PAUSE,
    BROWSE_CHROMECAST_PLAYER_RESUME,
    BROWSE_CHROMECAST_PLAYER_STOP,
    BROWSE_RETRY_VOD_PLAY,
    BROWSE_RETRY_LIVE_PLAY,
    UNKNOWN;

    /** A playback ended with this event (stop or error): a new PLAY or RESUME may follow. */
    public boolean isFinalEvent() {
        switch (this) {
            case PLAYER_STOP:
            case PLAYER_ERROR_GVP:
            case PLAYER_ERROR_NETWORK:
            case PLAYER_ERROR_ANDROID_SYSTEM:
            case PLAYER_ERROR_MEDIAPLAYER:
            case PLAYER_ERROR_PLAYREADY:
                return true;
            default:
                return false;
        }
    }
}
