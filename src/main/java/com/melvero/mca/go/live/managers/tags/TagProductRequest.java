/*
 * Acts as a session callback. When GvpClient supplies a session, it sends the client library's tag
 * request with the product type, id, tag type and tagged flag. The answer goes through
 * TagsChangedListener, which resets the cached movie tags' timestamp on success and then passes
 * the result to callback. A session error goes straight to callback's failure.
 */
package com.melvero.mca.go.live.managers.tags;

import com.melvero.mca.go.usercontent.UserContentManager;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Tags a product for the user (My list, follow) once the session is ready; run it with
 * GvpClient.requestSession. The callback gets the backend's answer.
 */
public class TagProductRequest implements GVPSessionListener {

	final UserContentManager tagManager;
	final GvpRequestListener<Boolean> callback;
	final TagType tagType;
	final long id;
	final ProductType productType;
	/**
	 * A boxed Boolean, passed to the request as it is.
	 */
	final Boolean tagged;

	public TagProductRequest(UserContentManager tagManager, GvpRequestListener<Boolean> callback, TagType tagType,
							 long id, ProductType productType, Boolean tagged) {
		this.tagManager = tagManager;
		this.callback = callback;
		this.tagType = tagType;
		this.id = id;
		this.productType = productType;
		this.tagged = tagged;
	}

	@Override
	public void onSession(GvpSession session) {
		// Fully qualified because the request class has the same simple name as this class.
		GvpClient.execute(new com.melvero.mca.gvpclient.requests.content.user.TagProductRequest(session, productType, id, tagType, tagged),
				new TagsChangedListener(tagManager, callback));
	}

	@Override
	public void onError(GvpException e) {
		callback.onGvpFailure(e);
	}
}
