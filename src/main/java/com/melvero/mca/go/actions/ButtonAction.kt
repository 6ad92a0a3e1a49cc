package com.melvero.mca.go.actions

/**
 * The actions of the live detail buttons (see [LiveButtonsRecyclerAdapter]).
 */
enum class ButtonAction {
	PLAY_LIVE, PLAY_CHANNEL, RESTART, REC, SUBSCRIPTION, SHARE
}
