/*
 * Session listener that hands a received session to BaseActivity.processUserSession. If the
 * session request fails, it disables the reminder scheduler instead of reporting the error.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class ProfileSessionCallback implements GVPSessionListener {
    final BaseActivity activity;
    ProfileSessionCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onError(GvpException e){
        ReminderScheduler.setEnabled(false);
    }
    @Override
    public final void onSession(GvpSession gvpSession){
        activity.processUserSession(gvpSession);
    }
}
