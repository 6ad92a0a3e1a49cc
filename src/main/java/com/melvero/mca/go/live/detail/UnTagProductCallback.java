package com.melvero.mca.go.live.detail;

/**
 * The title was removed from the user's list or follows: answered as an addition is.
 */
final class UnTagProductCallback extends TagProductCallback {

	UnTagProductCallback(VodDetailFragment fragment) {
		super(fragment);
	}
}
