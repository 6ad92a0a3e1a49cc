/*
 * Keeps CastManager's session in step with the framework. A started or resumed session goes
 * through onApplicationConnected before OnCastReadyEvent is posted, so ready listeners find the
 * manager already connected. Failures, suspensions and in-between transitions are ignored.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.melvero.mca.go.player.events.cast.OnCastReadyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A started or resumed session is handed to the manager and announced as ready; an ended one is
 * forgotten.
 */
public final class SessionListener implements SessionManagerListener<CastSession> {
    final CastManager manager;

    SessionListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        manager.onApplicationConnected(session);
        EventBus.getDefault().post(new OnCastReadyEvent());
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        // The identity check stops a late end of an older session from clearing a newer session
        // that replaced it.
        if (manager.castSession == session) {
            manager.castSession = null;
        }
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        manager.onApplicationConnected(session);
        EventBus.getDefault().post(new OnCastReadyEvent());
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
}
