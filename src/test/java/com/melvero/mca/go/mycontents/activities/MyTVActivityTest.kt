package com.melvero.mca.go.mycontents.activities

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.widget.CompoundButton
import android.widget.TextView
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The pager screen of My TV: one page per drawer sub-item, opened on the page it is asked for; the
 * offer filter's labels switch it and swap their colours.
 */
@RunWith(RobolectricTestRunner::class)
class MyTVActivityTest {
    @get:Rule
    val backend = Backend()

    @Before
    fun setUp() {
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.signIn("ana")
    }

    @After
    fun tearDown() {
        System.clearProperty("paytv.server")
    }

    @Test
    fun opensTheAskedPageAndTheOfferLabelsSwitchTheFilter() {
        val controller = Robolectric.buildActivity(MyTVActivity::class.java,
                Intent().putExtras(MyTVActivity.buildArguments(DrawerSection.D2P))).setup()
        val activity = controller.get()

        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(7, pager.adapter!!.count)
        assertEquals(6, pager.currentItem)

        val mine = activity.findViewById<TextView>(R.id.text_user_offer_widget_filter_layout)
        val all = activity.findViewById<TextView>(R.id.text_all_offer_widget_filter_layout)
        mine.performClick()
        assertTrue(activity.findViewById<CompoundButton>(R.id.switch_widget_filter_layout).isChecked)
        assertEquals(ContextCompat.getColor(activity, R.color.white), mine.currentTextColor)
        all.performClick()
        assertEquals(ContextCompat.getColor(activity, R.color.white), all.currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.textcolor_switch_my_offer_default), mine.currentTextColor)
        controller.pause().stop().destroy()
    }
}
