/*
 * Listener for a tag request whose reply is dropped: both handlers are empty, so neither a result
 * nor a failure reaches the fragment or changes playback.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** The result of a tag: playing goes on either way. */
final class TagProductCallback extends GvpRequestListener<Boolean>
{
	final VodPlayerFragment fragment;
	final String requestTag;

	TagProductCallback(VodPlayerFragment fragment, String requestTag)
	{
		this.fragment = fragment;
		this.requestTag = requestTag;
	}

	@Override
	public void onGvpSuccess(Boolean result)
	{
	}

	@Override
	public void onGvpFailure(GvpException e)
	{
	}
}
