package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.usercontent.listener.UserListener;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** The user is known: playing goes on; without one the playback fails. */
final class UserLoadedCallback implements UserListener
{
	final VodPlayerFragment fragment;

	UserLoadedCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLoginSuccess(User user)
	{
		fragment.user = user;
		fragment.play();
	}

	@Override
	public void onError(GvpException e)
	{
		fragment.showPlaybackError();
	}
}
