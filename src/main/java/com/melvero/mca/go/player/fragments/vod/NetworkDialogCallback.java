package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.player.helpers.MobileConnectionCallback;

/** Mobile data accepted: playing goes on; refused or cancelled: the player closes. */
final class NetworkDialogCallback implements MobileConnectionCallback
{
	final VodPlayerFragment fragment;

	NetworkDialogCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAccept()
	{
		fragment.networkWarningShown = true;
		fragment.play();
	}

	@Override
	public void onReject()
	{
		fragment.closePlayer();
	}

	@Override
	public void onCancel()
	{
		fragment.closePlayer();
	}
}
