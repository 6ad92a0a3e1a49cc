package com.melvero.mca.go.common.activities

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.View
import com.melvero.mca.go.utils.KeyboardUtils
import ec.movistar.go.R

/**
 * The toolbar's burger: opens and closes the drawer; the keyboard is hidden when it opens.
 */
internal class BaseDrawerToggle(private val activity: BaseActivity, host: Activity, drawerLayout: DrawerLayout?, toolbar: Toolbar)
    : ActionBarDrawerToggle(host, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        KeyboardUtils.hideKeyboard(activity)
    }
}
