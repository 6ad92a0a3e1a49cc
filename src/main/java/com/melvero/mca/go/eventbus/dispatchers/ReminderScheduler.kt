package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.eventbus.events.ExternalUrlEvent
import org.greenrobot.eventbus.EventBus

/**
 * Facade that posts on the BUS the requests to open web addresses outside the app.
 */
object ReminderScheduler {

    @JvmStatic
    fun openUrl(url: String?) {
        EventBus.getDefault().post(ExternalUrlEvent(url))
    }
}
