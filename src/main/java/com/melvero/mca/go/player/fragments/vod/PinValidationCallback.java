/*
 * Handles the PIN check reply: only an explicit true resumes playback from the current position.
 * False, null and request failures all mark the PIN as unchecked, count one more attempt and show
 * the PIN dialog again.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** A right PIN lets playing go on; a wrong one asks for it again. */
final class PinValidationCallback extends GvpRequestListener<Boolean>
{
	final VodPlayerFragment fragment;
	final String requestTag;

	PinValidationCallback(VodPlayerFragment fragment, String requestTag)
	{
		this.fragment = fragment;
		this.requestTag = requestTag;
	}

	@Override
	public void onGvpSuccess(Boolean valid)
	{
		if (Boolean.TRUE.equals(valid))
		{
			fragment.resumeFromCurrent();
		}
		else
		{
			retry();
		}
	}

	@Override
	public void onGvpFailure(GvpException e)
	{
		retry();
	}

	private void retry()
	{
		fragment.parentalPinChecked = false;
		fragment.pinAttempts++;
		fragment.showPinDialog();
	}
}
