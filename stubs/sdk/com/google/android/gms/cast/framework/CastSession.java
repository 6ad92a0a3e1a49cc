/*
 * Stand-in for the Google Cast framework's CastSession (Google Play services is not on this
 * host), together with the receiver device it is connected to. Messages the app sends on a
 * namespace are kept in order (getSentMessages); the receiver's own messages are handed to the
 * app's callback with receiveMessage(namespace, message). Volume, mute and the receiver
 * application's going away (disconnectApplication) are the device's side.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastSession extends Session {
    private final SessionManager sessionManager;
    private final CastDevice device;
    private final ApplicationMetadata applicationMetadata;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    private final List<String> sentMessages = new ArrayList<>();
    private final List<Cast.Listener> castListeners = new ArrayList<>();
    private boolean mute;
    private double volume = 1.0;

    CastSession(SessionManager sessionManager, CastDevice device, String receiverApplicationId) {
        this.sessionManager = sessionManager;
        this.device = device;
        this.applicationMetadata = new ApplicationMetadata(receiverApplicationId, "Receiver " + receiverApplicationId);
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public CastDevice getCastDevice() {
        return device;
    }

    public ApplicationMetadata getApplicationMetadata() {
        return applicationMetadata;
    }

    public boolean isMute() {
        if (!connected) {
            throw new IllegalStateException("Not connected to a device");
        }
        return mute;
    }

    public double getVolume() {
        if (!connected) {
            throw new IllegalStateException("Not connected to a device");
        }
        return volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        for (Cast.Listener listener : new ArrayList<>(castListeners)) {
            listener.onVolumeChanged();
        }
    }

    public void setVolume(double volume) {
        this.volume = volume;
        for (Cast.Listener listener : new ArrayList<>(castListeners)) {
            listener.onVolumeChanged();
        }
    }

    public void addCastListener(Cast.Listener listener) {
        if (!castListeners.contains(listener)) {
            castListeners.add(listener);
        }
    }

    public void removeCastListener(Cast.Listener listener) {
        castListeners.remove(listener);
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        messageCallbacks.put(namespace, callback);
    }

    public PendingResult<Status> sendMessage(String namespace, String message) {
        if (!connected) {
            return new ImmediateResult<>(new Status(CommonStatusCodes.NETWORK_ERROR));
        }
        sentMessages.add(message);
        return new ImmediateResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    /** Receiver side: the messages the app sent, in order. */
    public List<String> getSentMessages() {
        return sentMessages;
    }

    /** Receiver side: a message from the receiver application to the app. */
    public void receiveMessage(String namespace, String message) {
        Cast.MessageReceivedCallback callback = messageCallbacks.get(namespace);
        if (callback != null) {
            callback.onMessageReceived(device, namespace, message);
        }
    }

    /** Receiver side: the receiver application stopped, with a Cast status code. */
    public void disconnectApplication(int statusCode) {
        for (Cast.Listener listener : new ArrayList<>(castListeners)) {
            listener.onApplicationDisconnected(statusCode);
        }
        sessionManager.applicationDisconnected(this, statusCode);
    }
}
