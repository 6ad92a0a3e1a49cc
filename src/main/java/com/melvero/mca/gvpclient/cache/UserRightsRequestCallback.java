/*
 * Handles the user-rights request. It stores the rights and the subscriptions derived from them in
 * UserRightsCache, clears the fetching state and notifies the waiting listeners.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * Keeps the fetched rights in the cache and tells its listeners.
 */
final class UserRightsRequestCallback extends GvpRequestListener<List<UserRight>> {

    @Override
    public final void onGvpSuccess(List<UserRight> rights) {
        // Both cache fields are written before the listeners are told, so any listener that reads
        // the cache sees the new values.
        UserRightsCache.userRights = rights;
        UserRightsCache.subscriptions = UserRightsCache.toSubscriptions(rights);
        UserRightsCache.resetFetching();
        UserRightsCache.notifyListeners(UserRightsCache.userRights, UserRightsCache.subscriptions);
    }

    @Override
    public final void onGvpFailure(GvpException e) {
        // On failure the previously cached rights stay in place. Only the fetching state is
        // cleared and the error is reported.
        UserRightsCache.resetFetching();
        UserRightsCache.notifyListenersOfError();
    }
}
