package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.eventbus.events.AmazonActivationEvent
import com.melvero.mca.go.eventbus.events.CalendarPermissionEvent
import com.melvero.mca.go.eventbus.events.DrawerLockEvent
import com.melvero.mca.go.eventbus.events.ExternalUrlEvent
import com.melvero.mca.go.eventbus.events.InfoAlertEvent
import com.melvero.mca.go.eventbus.events.TokenEvent
import com.melvero.mca.gvpclient.model.LiveSchedule
import org.greenrobot.eventbus.EventBus

/**
 * Facade that posts on the BUS the requests to open web addresses outside the app and the Amazon
 * activation page, and error alerts; it switches the programme reminders on and off (off while
 * there is no user session); a cancelled PIN dialog gives the screen frame back (drawer and toolbar).
 */
object ReminderScheduler {

    private var remindersEnabled = true

    @JvmStatic
    fun openUrl(url: String?) {
        EventBus.getDefault().post(ExternalUrlEvent(url))
    }

    @JvmStatic
    fun dispatchActivationUrl(url: String?) {
        EventBus.getDefault().post(AmazonActivationEvent(url))
    }

    @JvmStatic
    fun dispatchError(titleRes: Int, messageRes: Int) {
        EventBus.getDefault().post(InfoAlertEvent(titleRes, messageRes))
    }

    /** Asks the app to add the programme to the device calendar, while reminders are on. */
    @JvmStatic
    fun scheduleReminder(schedule: LiveSchedule) {
        if (remindersEnabled) {
            EventBus.getDefault().post(CalendarPermissionEvent(schedule))
        }
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        remindersEnabled = enabled
    }

    @JvmStatic
    fun onPinDialogCancelled() {
        EventBus.getDefault().post(DrawerLockEvent(false))
    }

    /** Asks for the last-7-days terms (restart from the start); the answer comes as L7DAcceptanceEvent. */
    @JvmStatic
    fun requestReminder() {
        EventBus.getDefault().post(TokenEvent())
    }
}
