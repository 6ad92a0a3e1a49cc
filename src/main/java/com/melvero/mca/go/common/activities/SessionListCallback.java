/*
 * Completes a user session with its services. On success the fetched list is written into the
 * session, and the activity then processes the session. On failure the reminder scheduler is
 * disabled, as in ProfileSessionCallback.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.UserService;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

final class SessionListCallback extends GvpRequestListener<List<UserService>> {
    final com.melvero.mca.gvpclient.GvpSession session;
    final BaseActivity activity;
    SessionListCallback(BaseActivity activity, GvpSession session){
        super();
        this.activity = activity;
        this.session = session;
    }
    @Override
	public final void onGvpSuccess( List<UserService> list){
        // The services are updated first so that processUserSession sees the fresh list.
        session.updateServices(list);
        activity.processUserSession(session);
    }
    @Override
    final public void onGvpFailure(GvpException e){
        ReminderScheduler.setEnabled(false);
    }
}
