package com.melvero.mca.go.live.detail;

/**
 * What the live detail shows: the channel as the user has it, or the subscriptions that offer it.
 */
enum ViewState {
	UNKNOWN, LIVE, UPSELLING_WITHOUT_INFO, UPSELLING
}
