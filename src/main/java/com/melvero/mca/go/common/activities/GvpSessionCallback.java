/*
 * Handles the result of a session request. An error either shows a connection error dialog or
 * restarts the splash screen. A signed-in, non-anonymous session triggers user data sync when the
 * configuration enables it.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class GvpSessionCallback implements GVPSessionListener {
    final BaseActivity activity;
    GvpSessionCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onError( GvpException e){
        String message = "[getGVPSession.onSessionRequestFailure] " + e.getMessage();
        // When offline, the dialog is skipped if offline mode is enabled. When online, a failed
        // session sends the user back to the splash activity with argument false.
        if(!BaseActivity.networkConnected){
            if(!DeviceSecurityChecker.isOfflineModeEnabled(activity))
                DialogUtils.showConnectionError(activity);
        }
        else
            activity.startSplashActivity(false);
    }
    @Override
    public final void onSession( GvpSession gvpSession){
        if(!gvpSession.isAnonymousSession() && PayTVConfiguration.isUserSyncEnabled())
            activity.syncUserData();
    }
}
