/*
 * Adapts a Boolean callback into a call that refreshes the adapter's on-now actions for one
 * captured schedule, channel and enabled flag.
 */
package com.melvero.mca.go.actions

import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule

internal class ServiceEnabledHandler(
        private val owner: LiveButtonsRecyclerAdapter,
        private val schedule: LiveSchedule,
        private val channel: LiveChannel,
        private val enabled: Boolean) : (Boolean) -> Unit {
    override fun invoke(serviceEnabled: Boolean) {
        // The received service state becomes the last argument, while the other three come from
        // the constructor.
        owner.setOnNowActions(schedule, channel, enabled, serviceEnabled)
    }
}
