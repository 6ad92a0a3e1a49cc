/*
 * Stand-in for the Google Cast framework's RemoteMediaClient (Google Play services is not on this
 * host), with the receiver's media player behind it: load keeps the media, its custom data and the
 * start position and plays it (or holds it paused); play, pause, stop and seek change that state.
 * Every change is told to the listeners on the main thread, and progress listeners hear the
 * position at their interval while the media plays. getLoadedPosition and getLoadedCustomData tell
 * what the receiver was asked to load, getLoadCount how often.
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.ImmediateResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the receiver's player state in its own fields and answers every request at once. Each call
 * changes those fields, posts onStatusUpdated to the main thread and returns a result that is
 * already complete. The SDK instead sends each request to the receiver and completes the result
 * only when the receiver answers.
 */
public class RemoteMediaClient {

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();

        MediaError getMediaError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<ProgressListener, Long> progressListeners = new LinkedHashMap<>();
    private MediaInfo mediaInfo;
    private JSONObject loadedCustomData;
    private long loadedPosition;
    private int loads;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long positionMs;
    private long playingSince;

    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition, JSONObject customData) {
        mediaInfo = new MediaInfo.Builder(info.getContentId())
                .setStreamType(info.getStreamType())
                .setContentType(info.getContentType())
                .setMetadata(info.getMetadata())
                .setStreamDuration(info.getStreamDuration())
                .setCustomData(customData)
                .build();
        loadedCustomData = customData;
        loadedPosition = playPosition;
        loads++;
        positionMs = playPosition;
        // Of the Listener callbacks, only onStatusUpdated is ever posted. The SDK also calls
        // onMetadataUpdated and onSendingRemoteMediaRequest, which this class never calls.
        setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
        return result(CommonStatusCodes.SUCCESS);
    }

    public PendingResult<MediaChannelResult> play() {
        if (mediaInfo == null) {
            return result(CommonStatusCodes.ERROR);
        }
        setState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE);
        return result(CommonStatusCodes.SUCCESS);
    }

    public PendingResult<MediaChannelResult> pause() {
        if (mediaInfo == null) {
            return result(CommonStatusCodes.ERROR);
        }
        setState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
        return result(CommonStatusCodes.SUCCESS);
    }

    public PendingResult<MediaChannelResult> stop() {
        if (mediaInfo == null) {
            return result(CommonStatusCodes.ERROR);
        }
        setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
        return result(CommonStatusCodes.SUCCESS);
    }

    public PendingResult<MediaChannelResult> seek(long position) {
        if (mediaInfo == null) {
            return result(CommonStatusCodes.ERROR);
        }
        positionMs = position;
        playingSince = SystemClock.elapsedRealtime();
        notifyStatus();
        return result(CommonStatusCodes.SUCCESS);
    }

    public PendingResult<MediaChannelResult> requestStatus() {
        // Only posts the locally kept state again, whereas the SDK asks the receiver for a fresh
        // status.
        notifyStatus();
        return result(CommonStatusCodes.SUCCESS);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public MediaStatus getMediaStatus() {
        if (mediaInfo == null) {
            return null;
        }
        try {
            JSONObject status = new JSONObject();
            // The media session id and the playback rate are fixed at 1 here, while the SDK
            // reports the values the receiver sends.
            status.put("mediaSessionId", 1);
            status.put("playerState", stateName(playerState));
            if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
                status.put("idleReason", idleReasonName(idleReason));
            }
            status.put("currentTime", getApproximateStreamPosition() / 1000.0);
            status.put("playbackRate", 1);
            return new MediaStatus(status);
        } catch (JSONException e) {
            return null;
        }
    }

    public long getStreamDuration() {
        return mediaInfo != null ? mediaInfo.getStreamDuration() : 0L;
    }

    public long getApproximateStreamPosition() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            return positionMs + (SystemClock.elapsedRealtime() - playingSince);
        }
        return positionMs;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMillis) {
        if (listener == null || progressListeners.containsKey(listener)) {
            return false;
        }
        progressListeners.put(listener, periodMillis);
        scheduleProgress(listener, periodMillis);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /** Receiver side: the custom data of the last load. */
    public JSONObject getLoadedCustomData() {
        return loadedCustomData;
    }

    /** Receiver side: the start position (ms) of the last load. */
    public long getLoadedPosition() {
        return loadedPosition;
    }

    /** Receiver side: how many times media was loaded. */
    public int getLoadCount() {
        return loads;
    }

    /** Receiver side: the media played to its end. */
    public void finish() {
        setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
    }

    private void scheduleProgress(final ProgressListener listener, final long periodMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!progressListeners.containsKey(listener)) {
                    return;
                }
                if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                    listener.onProgressUpdated(getApproximateStreamPosition(), getStreamDuration());
                }
                handler.postDelayed(this, periodMillis);
            }
        }, periodMillis);
    }

    private void setState(int state, int reason) {
        positionMs = getApproximateStreamPosition();
        playingSince = SystemClock.elapsedRealtime();
        playerState = state;
        idleReason = reason;
        notifyStatus();
    }

    private void notifyStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onStatusUpdated();
                }
            }
        });
    }

    private PendingResult<MediaChannelResult> result(final int statusCode) {
        return new ImmediateResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public JSONObject getCustomData() {
                return loadedCustomData;
            }

            @Override
            public MediaError getMediaError() {
                // Always null, so even an ERROR result carries no MediaError, unlike the SDK's
                // results for failed requests.
                return null;
            }

            @Override
            public Status getStatus() {
                return new Status(statusCode);
            }
        });
    }

    private static String stateName(int state) {
        switch (state) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                return "PLAYING";
            case MediaStatus.PLAYER_STATE_PAUSED:
                return "PAUSED";
            case MediaStatus.PLAYER_STATE_BUFFERING:
                return "BUFFERING";
            default:
                return "IDLE";
        }
    }

    private static String idleReasonName(int reason) {
        switch (reason) {
            case MediaStatus.IDLE_REASON_FINISHED:
                return "FINISHED";
            case MediaStatus.IDLE_REASON_CANCELED:
                return "CANCELLED";
            case MediaStatus.IDLE_REASON_ERROR:
                return "ERROR";
            case MediaStatus.IDLE_REASON_INTERRUPTED:
                return "INTERRUPTED";
            default:
                return "NONE";
        }
    }
}
