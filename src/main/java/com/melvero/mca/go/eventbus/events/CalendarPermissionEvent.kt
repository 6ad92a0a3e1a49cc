package com.melvero.mca.go.eventbus.events

import com.melvero.mca.gvpclient.model.LiveSchedule

/**
 * Asks the app to add a calendar reminder for a live programme, asking for the calendar
 * permissions first.
 */
data class CalendarPermissionEvent(val schedule: LiveSchedule)
