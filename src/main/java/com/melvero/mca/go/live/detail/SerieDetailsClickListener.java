/*
 * Toggles the series' playback information using the checked state of playbackInfoLink. A click
 * flips the check. If the link is now checked, showPlaybackInfo builds the information from the
 * catalogue item and the fragment's current userRights. Otherwise the layout is hidden.
 */
package com.melvero.mca.go.live.detail;

import android.view.View;

import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

/**
 * The series' "more details" link: opens and closes the series' information.
 */
final class SerieDetailsClickListener implements View.OnClickListener {

	final VodDetailFragment fragment;
	final ItaasVodCatalogItem catalogItem;

	SerieDetailsClickListener(VodDetailFragment fragment, ItaasVodCatalogItem catalogItem) {
		this.fragment = fragment;
		this.catalogItem = catalogItem;
	}

	@Override
	public void onClick(View v) {
		boolean open = !fragment.playbackInfoLink.isChecked();
		fragment.playbackInfoLink.setChecked(open);
		if (open) {
			fragment.showPlaybackInfo(catalogItem, fragment.userRights);
		} else {
			fragment.playbackInfoLayout.setVisibility(View.GONE);
		}
	}
}
