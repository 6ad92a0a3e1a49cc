/*
 * Result callback for each custom-namespace message sent by CastManager.sendMessage; it builds a
 * log string from the returned status.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class SendMessageCallback implements ResultCallback<Status> {
	final CastManager manager;

	SendMessageCallback(final CastManager manager) {
		this.manager = manager;
	}
	

	@Override
	public final void onResult(Status result) {
		String etlog = "[sendMessage]: " + result;
		if (!result.isSuccess()) {
		}
	}
}
