/*
 * Reports a session check to the activity. A session calls onSessionChecked(false) and an error
 * with code 95 calls onSessionChecked(true). Any other error, including a null exception, calls
 * onSessionCheckFailed.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class SessionCallback implements GVPSessionListener {
    final BaseActivity activity;
    SessionCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onError( GvpException e){
        if(e != null && 95 == e.getCode())
            activity.onSessionChecked(true);
        else
            activity.onSessionCheckFailed();
    }
    @Override
    public final void onSession( GvpSession gvpSession){
        activity.onSessionChecked(false);
    }
}
