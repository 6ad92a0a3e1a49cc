/*
 * Continues CastManager's login path. On success it stores the user id in the static
 * CastManager.userId, rebuilds the session id, then requests the back-end session with a
 * ConfigCallback; on error it ends the cast session, showing the message unless the error is
 * silent.
 */
package com.melvero.mca.go.cast;

import com.melvero.mca.go.usercontent.listener.UserListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class SessionCallback implements UserListener {
	final CastManager manager;

	SessionCallback(final CastManager manager) {
		this.manager = manager;
	}

	
	@Override
	public final void onError(GvpException error) {
		String errorDesc = null;
		if (!error.isSilent()) {
			errorDesc = error.getMessage();
		}
		manager.disconnectDevice(errorDesc);
	}

	
	@Override
	public final void onLoginSuccess(User user) {
		CastManager.userId = user.id;
		manager.sessionId = manager.buildSessionId();
		GvpClient.requestSession(manager.context, new ConfigCallback(manager));
	}
}
