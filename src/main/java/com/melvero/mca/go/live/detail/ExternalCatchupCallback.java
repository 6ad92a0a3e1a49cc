/*
 * Passes the result of an external catch-up address lookup to
 * VodDetailFragment.openExternalCatchup, together with the title the lookup was for. It passes the
 * address on success and null on error, so the fragment handles both cases through one method.
 */
package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.catchup.listeners.ExternalCatchupUrlListener;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

/**
 * The title's external catch-up address: the page opens it (without one, the title's own).
 */
final class ExternalCatchupCallback implements ExternalCatchupUrlListener {

	final VodDetailFragment fragment;
	final ItaasVodCatalogItem item;

	ExternalCatchupCallback(VodDetailFragment fragment, ItaasVodCatalogItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onExternalCatchupUrlSuccess(String externalUrl) {
		fragment.openExternalCatchup(item, externalUrl);
	}

	@Override
	public void onExternalCatchupUrlError() {
		fragment.openExternalCatchup(item, null);
	}
}
