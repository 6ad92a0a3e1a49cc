package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.eventbus.events.NavigationEvent
import org.greenrobot.eventbus.EventBus

/**
 * Facade that posts on the BUS the requests to show a section of the app.
 */
object NavigationHelper {
    @JvmStatic
    fun navigateTo(section: DrawerSection) {
        EventBus.getDefault().post(NavigationEvent(section))
    }
}
