package com.melvero.mca.go.aura.activities

import android.support.v4.widget.DrawerLayout
import android.view.ViewTreeObserver
import com.melvero.mca.go.ViewIds

class DrawerLayoutListener(private val activity: AuraActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.onLayoutReady()
        val layout: DrawerLayout = activity.findViewById(ViewIds.drawer_layout) as DrawerLayout
        // Unregistering here makes onLayoutReady run on the first layout pass only.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this@DrawerLayoutListener)
    }
}
