package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.common.helpers.pin.PinCheckCallback;
import com.melvero.mca.go.common.playable.VodPlayableItem;

/**
 * The parental PIN gate for a title to play: passed, the title plays; without a connection the
 * page says so.
 */
final class PlaybackPinCallback implements PinCheckCallback {

	final VodDetailFragment fragment;
	final VodPlayableItem item;

	PlaybackPinCallback(VodDetailFragment fragment, VodPlayableItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onSuccess() {
		fragment.onItemSelected(item);
	}

	@Override
	public void onConnectionError() {
		if (fragment.getActivity() != null) {
			DialogUtils.showConnectionError(fragment.getActivity());
		}
	}
}
