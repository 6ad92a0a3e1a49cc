/*
 * Answers asynchronously whether one service is enabled for the user. It asks GvpClient for a
 * session and reads the matching flag from it. Each session callback calls exactly one method of
 * the given ServiceCheckListener.
 */
package com.melvero.mca.go.content.checks.service;

import android.content.Context;

import com.melvero.mca.go.content.checks.service.listeners.ServiceCheckListener;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ServiceTypeName;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Tells whether a service of the user (AdvancedTV, BlockTVOD, LiveTV) is enabled, from the user
 * services the session was opened with.
 */
public final class ServiceChecker {

    /**
     * Holds only a static method; the private constructor stops instances.
     */
    private ServiceChecker() {
    }

    public static void checkServiceEnabled(Context context, final ServiceTypeName service, final ServiceCheckListener listener) {
        GvpClient.requestSession(context, new GVPSessionListener() {
            @Override
            public void onSession(GvpSession session) {
                // A service type with no flag on the session reaches default and is reported as
                // disabled, not as a failure.
                switch (service) {
                    case ADVANCED_TV:
                        listener.onServiceChecked(session.advancedTVEnabled);
                        break;
                    case BLOCK_TVOD:
                        listener.onServiceChecked(session.blockTVEnabled);
                        break;
                    case LIVE_TV:
                        listener.onServiceChecked(session.liveTVEnabled);
                        break;
                    default:
                        listener.onServiceChecked(false);
                }
            }

            @Override
            public void onError(GvpException e) {
                // A session error is reported as a failed check rather than as disabled, so
                // callers can tell the two apart.
                listener.onServiceCheckFailed();
            }
        });
    }
}
