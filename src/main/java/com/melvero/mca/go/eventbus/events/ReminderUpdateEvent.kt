package com.melvero.mca.go.eventbus.events

/**
 * Tells that the reminders changed.
 */
class ReminderUpdateEvent
