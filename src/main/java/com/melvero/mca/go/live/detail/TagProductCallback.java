package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.usercontent.UserContentManager;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * The title was added to (or removed from) the user's list or follows: the page fetches the user's
 * tags again, and its list and follow buttons follow them (a failure is shown, and the buttons come
 * back as they were).
 */
class TagProductCallback extends GvpRequestListener<Boolean> {

	final VodDetailFragment fragment;

	TagProductCallback(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGvpSuccess(Boolean result) {
		if (fragment.getActivity() != null) {
			UserContentManager.fetch(fragment.getActivity(), new UserItemsCallback(fragment));
		}
	}

	@Override
	public void onGvpFailure(GvpException e) {
		if (fragment.getActivity() != null) {
			DialogUtils.showGenericError(fragment.getActivity());
			UserContentManager.fetch(fragment.getActivity(), new UserItemsCallback(fragment));
		}
	}
}
