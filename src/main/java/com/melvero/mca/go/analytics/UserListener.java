package com.melvero.mca.go.analytics;

import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Initialises the AppsFlyer user once the user has been loaded.
 */
final class UserListener implements com.melvero.mca.go.usercontent.listeners.UserListener {

    @Override
    public void onGetUserSuccess(User user) {
        AppsFlyerTracker.initUser(user);
    }

    /**
     * Failure does nothing, so the AppsFlyer user stays unset.
     */
    @Override
    public void onGetUserFailure(GvpException e) {
    }
}
