/*
 * Turns an access-token response into a session for Analytics. On success it wraps the token in a
 * new GvpSession built from the stored context and request, then starts analytics with it. On
 * failure the context goes to the session-failure handler.
 */
package com.melvero.mca.go.analytics;

import android.content.Context;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class TokenRequestCallback extends GvpRequestListener {
    final Context context;
    final TimeUtils request;

    TokenRequestCallback(Context context, TimeUtils request) {
        super();
        this.context = context;
        this.request = request;
    }

    @Override
    public final void onGvpSuccess(Object result) {
        // Throws ClassCastException if the result is not an AccessToken.
        AccessToken gvpToken = (AccessToken) result;
        GvpSession session = new GvpSession(this.context, this.request);
        session.setAccessToken(gvpToken);
        Analytics.initSession(this.context, session);
    }

    @Override
    public final void onGvpFailure(GvpException exception) {
        Analytics.handleSessionFailure(this.context);
    }
}
