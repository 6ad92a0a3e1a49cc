/*
 * Forwards the outcome of a user request to the presenter's onUserLoaded, together with the
 * session and channel id captured at construction. A failure is not propagated: it is replaced by
 * a new User with id -1, so onUserLoaded runs in both cases.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request.GvpCallback;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class UserCallback implements GvpCallback<User>
{
	final LivePlaybackPresenter presenter;
	final GvpSession session;
	final long channelId;
	
	UserCallback(LivePlaybackPresenter presenter, GvpSession session, long channelId)
	{
		this.presenter = presenter;
		this.session = session;
		this.channelId = channelId;
	}
	
	
	@Override
	public final void onError(GvpException e)
	{

		User user = new User();
		user.id = -1L;
		presenter.onUserLoaded(session, user, channelId);
	}

	
	@Override
	public final void onSuccess(User user)
	{
		String logMessage = "[onGetUserSuccess]: user [" + user + "]";

		presenter.onUserLoaded(session, user, channelId);
	}
}
