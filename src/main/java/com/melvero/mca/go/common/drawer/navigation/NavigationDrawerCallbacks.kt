package com.melvero.mca.go.common.drawer.navigation

import com.melvero.mca.go.common.drawer.model.DrawerItem

/**
 * What the screen holding the navigation drawer is told.
 */
interface NavigationDrawerCallbacks {

    fun onNavigationDrawerItemSelected(drawer: DrawerItem<*, *>?, position: Int)

    fun onNavigationDrawerSearch()

    fun networkDisconnected()
}
