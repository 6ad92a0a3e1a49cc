package com.melvero.mca.go.eventbus.dispatchers

import org.greenrobot.eventbus.EventBus

/**
 * Facade that posts on the BUS whether the user accepted the last-7-days catch-up terms.
 */
object L7DDispatcher {

    /** Posted sticky, so a screen opened later still learns the answer. */
    data class L7DAcceptanceEvent(val accepted: Boolean)

    @JvmStatic
    fun postAcceptance(accepted: Boolean) {
        EventBus.getDefault().postSticky(L7DAcceptanceEvent(accepted))
    }
}
