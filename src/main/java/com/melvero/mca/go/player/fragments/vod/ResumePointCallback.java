package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.player.resume.GetResumeDataListener;
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** The title's resume point decides where playback starts; without one it starts at the beginning. */
final class ResumePointCallback implements GetResumeDataListener
{
	final VodPlayerFragment fragment;

	ResumePointCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResumeDataSuccess(ResumeItem resumeItem)
	{
		fragment.processResumeTime(resumeItem);
	}

	@Override
	public void onResumeDataFailed(String playableId, GvpException exception)
	{
		fragment.startFromBeginning();
	}
}
