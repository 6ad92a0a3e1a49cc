package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.common.drawer.section.DrawerSection

/**
 * A request to show a section of the app, for the screen frame.
 */
data class NavigationEvent(val section: DrawerSection)
