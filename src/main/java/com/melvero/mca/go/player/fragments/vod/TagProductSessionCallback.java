/*
 * Holds a tag's product id, product type, tag type and value until a session exists, then hands
 * them with the session to the fragment's sendTagRequest. A session error is dropped, so the tag
 * is not sent and playback carries on unaffected.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** With a session, the product is tagged. */
final class TagProductSessionCallback implements GVPSessionListener
{
	final VodPlayerFragment fragment;
	final long productId;
	final ProductType productType;
	final TagType tagType;
	final Object tagValue;

	TagProductSessionCallback(VodPlayerFragment fragment, long productId, ProductType productType, TagType tagType, Object tagValue)
	{
		this.fragment = fragment;
		this.productId = productId;
		this.productType = productType;
		this.tagType = tagType;
		this.tagValue = tagValue;
	}

	@Override
	public void onSession(GvpSession session)
	{
		fragment.sendTagRequest(session, productId, productType, tagType, tagValue);
	}

	@Override
	public void onError(GvpException e)
	{
	}
}
