/*
 * Session listener that only forwards errors to BaseActivity.onError and ignores a successful
 * session.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class SessionErrorCallback implements GVPSessionListener {
    final BaseActivity activity;
    SessionErrorCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onError( GvpException e){
        activity.onError(e);
    }
    @Override
    public final void onSession( GvpSession gvpSession){
    }
}
