/*
 * Forwards the result of a session request to Analytics. A session starts analytics with the
 * stored context, and an error passes that context to the session-failure handler.
 */
package com.melvero.mca.go.analytics;

import android.content.Context;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ContextCallback implements GVPSessionListener {
    final Context context;

    ContextCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onError(GvpException exception) {
        Analytics.handleSessionFailure(this.context);
    }

    @Override
    public final void onSession(GvpSession session) {
        Analytics.initSession(this.context, session);
    }
}
