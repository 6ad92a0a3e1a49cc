/*
 * Two steps share one object. Once a session exists, onSession sends a content-id request for the
 * fragment's playable item, with this same object as its listener. The reply sets the item's age
 * rating, and then the fragment's play runs again.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.catalog.ContentIdRequest;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.itaas.ItaasItem;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** Loads the title's age rating from the catalogue, then playing goes on. */
final class MediaRightsSessionCallback extends GvpRequestListener<GVPPaginatedList<ItaasItem>> implements GVPSessionListener
{
	final VodPlayerFragment fragment;

	MediaRightsSessionCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSession(GvpSession session)
	{
		GvpClient.execute(new ContentIdRequest(GvpClient.getConfiguration(), fragment.playableItem.itemId), this);
	}

	@Override
	public void onError(GvpException e)
	{
		fragment.showPlaybackError();
	}

	@Override
	public void onGvpSuccess(GVPPaginatedList<ItaasItem> response)
	{
		// The rating is read from the first item, so a null reply, a missing list or an empty one
		// all count as a playback error.
		if (response == null || response.list == null || response.list.isEmpty())
		{
			fragment.showPlaybackError();
			return;
		}
		// Only the first catalogue item is used; its age-rating pid goes through
		// PayTVConfiguration's mapping.
		fragment.playableItem.ageRating = PayTVConfiguration.toAgeRating(response.list.get(0).ageRatingPid);
		fragment.play();
	}

	@Override
	public void onGvpFailure(GvpException e)
	{
		fragment.showPlaybackError();
	}
}
