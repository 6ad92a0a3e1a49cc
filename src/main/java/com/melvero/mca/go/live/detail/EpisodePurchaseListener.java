package com.melvero.mca.go.live.detail;

/**
 * A rental of an episode ended: answered as the title's rental is.
 */
final class EpisodePurchaseListener extends PurchaseListener {

	EpisodePurchaseListener(VodDetailFragment fragment) {
		super(fragment);
	}
}
