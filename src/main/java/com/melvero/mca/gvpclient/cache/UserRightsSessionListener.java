/*
 * Waits for a session, then starts the user-rights fetch for it. If the session fails, the pending
 * fetch is abandoned and the rights listeners are told of the error.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Fetches the user's rights once a session is there.
 */
final class UserRightsSessionListener implements GVPSessionListener {

    @Override
    public final void onSession(GvpSession session) {
        UserRightsCache.fetchUserRightsForSession(session);
    }

    @Override
    public final void onError(GvpException e) {
        UserRightsCache.resetFetching();
        UserRightsCache.notifyListenersOfError();
    }
}
