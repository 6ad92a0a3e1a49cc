/*
 * Receives the result of the load call in CastManager.loadRemoteMedia and clears the manager's
 * loadPending flag whatever the result, so success and failure both end the pending state.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;

final class LoadMediaCallback implements ResultCallback<RemoteMediaClient.MediaChannelResult> {
	final CastManager manager;

	LoadMediaCallback(final CastManager manager) {
		this.manager = manager;
	}
	

	@Override
	public final void onResult(RemoteMediaClient.MediaChannelResult result) {
		String etlog = "[loadRemoteMedia.onResult]: " + result;
		manager.loadPending = false;
	}

}
