package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.eventbus.events.ExternalUrlEvent
import org.greenrobot.eventbus.EventBus

/**
 * Facade that posts on the BUS the requests to open web addresses outside the app, and switches
 * the programme reminders on and off (off while there is no user session).
 */
object ReminderScheduler {

    private var remindersEnabled = true

    @JvmStatic
    fun openUrl(url: String?) {
        EventBus.getDefault().post(ExternalUrlEvent(url))
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        remindersEnabled = enabled
    }
}
