/*
 * Receives the outcome of the session refresh started by fetchUserRights. An updated session
 * records the fetch time and loads the rights. A ready session records the time too, then answers
 * the listener from cache if both lists exist and loads otherwise. An error hands the listener
 * whatever is cached.
 */
package com.melvero.mca.gvpclient.cache;

import android.content.Context;

import com.melvero.mca.gvpclient.GVPSessionResultListener;
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class UserRightsCallback implements GVPSessionResultListener {
    final Context context;

    final UserRightsListener listener;

    UserRightsCallback(Context context, UserRightsListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public final void onSessionUpdated(long result) {
        long now = System.currentTimeMillis() / 1000L;

        // The time is stamped before loading, so isStale stays false for the next five minutes
        // even if the rights request later fails.
        UserRightsCache.lastFetchTime = now;
        if (!UserRightsCache.fetching) {
            UserRightsCache.loadUserRights(this.context);
        }
    }

    @Override
    public final void onSessionReady() {
        long now = System.currentTimeMillis() / 1000L;

        UserRightsCache.lastFetchTime = now;
        // Only this listener is answered from cache here; other registered listeners are not
        // notified.
        if (UserRightsCache.subscriptions != null && UserRightsCache.userRights != null) {
            this.listener.onUserRights(UserRightsCache.userRights, UserRightsCache.subscriptions);
        } else if (!UserRightsCache.fetching) {
            UserRightsCache.loadUserRights(this.context);
        }

    }

    @Override
    public final void onSessionError(GvpException exception) {
        // The cached lists may still be null here, for example before any successful fetch.
        this.listener.onUserRights(UserRightsCache.userRights, UserRightsCache.subscriptions);
    }
}
