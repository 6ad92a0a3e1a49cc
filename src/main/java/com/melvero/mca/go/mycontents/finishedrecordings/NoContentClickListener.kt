package com.melvero.mca.go.mycontents.finishedrecordings

import android.view.View
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.eventbus.dispatchers.NavigationHelper

/**
 * The empty future recordings page's button: it goes to the TV guide, where programmes are recorded.
 */
object NoContentClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        NavigationHelper.navigateTo(DrawerSection.TV_GUIDE)
    }
}
