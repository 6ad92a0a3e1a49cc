/*
 * Opens the TV guide through LivePlayerRule and finds the programme on now for channel 101 in the
 * laid-out screen. It taps that programme and expects the detail page on top. RuleChain puts the
 * backend outside the live rule, so the backend is set up first and torn down last.
 */
package com.melvero.mca.go.epg.activities

import android.view.View
import com.melvero.mca.go.player.fragments.live.LivePlayerRule
import com.melvero.mca.go.player.fragments.live.texts
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The TV guide from the drawer: the loaded channels, each over a pager of its programmes from the
 * one on now; a tap on a programme opens its live detail.
 */
@RunWith(RobolectricTestRunner::class)
class TvGuideActivityTest {
    private val backend = Backend()
    private val live = LivePlayerRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(live)

    @Test
    fun guideListsChannelsWithTheProgrammeOnNowAndATapOpensItsDetail() {
        val activity = live.openTvGuide()
        val onNow = live.database.getCurrentSchedule(101)!!
        // The root is measured and laid out on every try, so newly bound rows exist. A match needs
        // the programme's name with its id as content description, and "Noticias 24" must be
        // showing too.
        val title = backend.await {
            val root = activity.findViewById<View>(R.id.content_fragment)
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val views = texts(root)
            views.firstOrNull { it.text == onNow.name && it.contentDescription == onNow.id.toString() }
                    ?.takeIf { views.any { it.text == "Noticias 24" } }
        }
        // The tap goes to the nearest clickable ancestor of the title, because the text view
        // itself is not clickable.
        var clickable = title.parent as View
        while (!clickable.isClickable) clickable = clickable.parent as View
        clickable.performClick()
        assertTrue(backend.await { activity.isDetailPageOnTop.takeIf { it } })
    }
}
