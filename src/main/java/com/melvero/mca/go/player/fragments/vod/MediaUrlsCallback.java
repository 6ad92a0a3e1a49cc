/*
 * Handles the reply to a media URLs request. Each URL is matched by position to the video at the
 * same index in the list the request was built from, and it is stored on the playable item under
 * that video's id. The fragment's play then continues.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.analytics.events.AnalyticsEventType;
import com.melvero.mca.gvpclient.model.MediaUrl;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/** The medias' URLs, one per media asked for, in order: set on the item, then playing goes on. */
final class MediaUrlsCallback extends GvpRequestListener<List<MediaUrl>>
{
	final VodPlayerFragment fragment;
	final String requestTag;
	final List<? extends Video> videos;

	MediaUrlsCallback(VodPlayerFragment fragment, String requestTag, List<? extends Video> videos)
	{
		this.fragment = fragment;
		this.requestTag = requestTag;
		this.videos = videos;
	}

	@Override
	public void onGvpSuccess(List<MediaUrl> urls)
	{
		// Fewer URLs than videos would break the index pairing below, so this fails with code 0
		// and the request tag as message; extra URLs are ignored.
		if (urls == null || urls.size() < videos.size())
		{
			fragment.sendErrorAndFail(AnalyticsEventType.PLAYER_ERROR_GVP, 0, requestTag);
			return;
		}
		for (int i = 0; i < videos.size(); i++)
		{
			fragment.playableItem.setMediaUrl(urls.get(i), videos.get(i).getId());
		}
		fragment.play();
	}

	@Override
	public void onGvpFailure(GvpException e)
	{
		fragment.sendErrorAndFail(AnalyticsEventType.PLAYER_ERROR_GVP, e.getCode(), e.getMessage());
	}
}
