package com.melvero.mca.go.live.managers.tags;

import com.melvero.mca.go.usercontent.UserContentManager;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * A tag added or removed: the user's movie tags kept in memory are stale, so their timestamp is
 * cleared and the next fetch downloads them again; then the caller's callback is told.
 */
final class TagsChangedListener extends GvpRequestListener<Boolean> {

	final UserContentManager tagManager;
	final GvpRequestListener<Boolean> callback;

	TagsChangedListener(UserContentManager tagManager, GvpRequestListener<Boolean> callback) {
		this.tagManager = tagManager;
		this.callback = callback;
	}

	@Override
	public void onGvpSuccess(Boolean result) {
		tagManager.setMovieTagsTimestamp(0);
		callback.onGvpSuccess(result);
	}

	@Override
	public void onGvpFailure(GvpException e) {
		callback.onGvpFailure(e);
	}
}
