package com.melvero.mca.go.actions

import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule

/**
 * Like ServiceEnabledHandler but takes no argument; the captured enabled flag still passes through
 * unchanged.
 */
internal class ScheduleDisableAction(
        private val owner: LiveButtonsRecyclerAdapter,
        private val schedule: LiveSchedule,
        private val channel: LiveChannel,
        private val enabled: Boolean) : () -> Unit {
    // Applies the on-now actions with the service treated as disabled
    override fun invoke() {
        owner.setOnNowActions(schedule, channel, enabled, false)
    }
}
