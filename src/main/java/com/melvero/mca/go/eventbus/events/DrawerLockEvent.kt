package com.melvero.mca.go.eventbus.events

/**
 * Locks (hides the toolbar, keeps the drawer closed) or unlocks the screen frame.
 */
data class DrawerLockEvent(val locked: Boolean)
