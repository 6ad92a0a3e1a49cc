/*
 * Has the same session-callback shape as TagProductRequest, but sends UntagProductRequest with
 * only the product type, id and tag type. Its answer also goes through TagsChangedListener, so a
 * successful removal resets the cached tags' timestamp before callback hears of it. A session
 * error reaches callback's failure directly.
 */
package com.melvero.mca.go.live.managers.tags;

import com.melvero.mca.go.usercontent.UserContentManager;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.requests.content.user.UntagProductRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Removes the user's tag of the type from a product once the session is ready; run it with
 * GvpClient.requestSession. The callback gets the backend's answer.
 */
public class UnTagProductRequest implements GVPSessionListener {

	final UserContentManager tagManager;
	final GvpRequestListener<Boolean> callback;
	final TagType tagType;
	final long id;
	final ProductType productType;

	public UnTagProductRequest(UserContentManager tagManager, GvpRequestListener<Boolean> callback, TagType tagType,
							   long id, ProductType productType) {
		this.tagManager = tagManager;
		this.callback = callback;
		this.tagType = tagType;
		this.id = id;
		this.productType = productType;
	}

	@Override
	public void onSession(GvpSession session) {
		// The request takes productType before id, the reverse of this class's constructor.
		GvpClient.execute(new UntagProductRequest(session, productType, id, tagType), new TagsChangedListener(tagManager, callback));
	}

	@Override
	public void onError(GvpException e) {
		callback.onGvpFailure(e);
	}
}
