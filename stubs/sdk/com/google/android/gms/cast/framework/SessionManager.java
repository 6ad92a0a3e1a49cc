/*
 * Stand-in for the Google Cast framework's SessionManager (Google Play services is not on this
 * host). startSession(device) stands for the user picking a receiver in the cast dialog: the
 * session goes through connecting to connected and the listeners hear each step; ending it
 * (from the app or from the receiver) tells them the session ended.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final CastContext castContext;
    private final Context context;
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager(CastContext castContext, Context context) {
        this.castContext = castContext;
        this.context = context;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (!listeners.contains(listener)) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /** The user picked this receiver: the receiver application is launched on it. */
    public CastSession startSession(CastDevice device) {
        if (currentSession != null) {
            endCurrentSession(true);
        }
        CastSession session = new CastSession(this, device, castContext.getCastOptions().getReceiverApplicationId());
        currentSession = session;
        session.connecting = true;
        castContext.setCastState(CastState.CONNECTING);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        session.connecting = false;
        session.connected = true;
        castContext.setCastState(CastState.CONNECTED);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, device.getDeviceId());
        }
        return session;
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        session.connected = false;
        currentSession = null;
        castContext.setCastState(CastState.NOT_CONNECTED);
        if (stopCasting) {
            session.getRemoteMediaClient().stop();
            session.disconnectApplication(0);
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
    }

    /** The receiver application went away (status code as Cast reports it). */
    void applicationDisconnected(CastSession session, int statusCode) {
        if (session != currentSession) {
            return;
        }
        session.connected = false;
        currentSession = null;
        castContext.setCastState(CastState.NOT_CONNECTED);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, statusCode);
        }
    }
}
