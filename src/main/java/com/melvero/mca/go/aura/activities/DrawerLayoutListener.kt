/*
 * Calls the activity's onLayoutReady on a global layout pass, then removes itself from the drawer
 * layout's view tree observer. This keeps later passes from that observer from calling it again.
 */
package com.melvero.mca.go.aura.activities

import android.support.v4.widget.DrawerLayout
import android.view.ViewTreeObserver
import ec.movistar.go.R

class DrawerLayoutListener(private val activity: AuraActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.onLayoutReady()
        val layout: DrawerLayout = activity.findViewById(R.id.drawer_layout) as DrawerLayout
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this@DrawerLayoutListener)
    }
}
