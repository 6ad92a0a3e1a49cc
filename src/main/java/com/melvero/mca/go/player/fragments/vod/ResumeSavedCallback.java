package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.player.resume.MovieResumeDataManager;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** The result of saving the resume point: playing goes on either way. */
final class ResumeSavedCallback implements MovieResumeDataManager
{
	final VodPlayerFragment fragment;

	ResumeSavedCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void notifyFailure(String requestName, GvpException exception)
	{
	}
}
