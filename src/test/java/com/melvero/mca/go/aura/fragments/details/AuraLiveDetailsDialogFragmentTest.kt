package com.melvero.mca.go.aura.fragments.details

import android.widget.TextView
import com.melvero.mca.go.aura.Assistant
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.gvpclient.model.LiveSchedule
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A live programme's detail sheet, opened from its cover's options, with the bot and backend replacements serving. */
@RunWith(RobolectricTestRunner::class)
class AuraLiveDetailsDialogFragmentTest {

    @get:Rule
    val assistant = Assistant()

    @Test
    fun programmeOfAnUnsubscribedChannelOffersItsDetailAndShare() {
        val actions = assistant.sheet("fútbol en vivo", R.id.options_button_cover_live, AuraLiveDetailsDialogFragment.TAG)
        val sheet = assistant.shows(AuraLiveDetailsDialogFragment.TAG)
        assertEquals("Fútbol en vivo", sheet.findViewById<TextView>(R.id.textView_title).text.toString())
        // ana holds no Deportes package: no watching, only the programme's detail and sharing.
        assertEquals(listOf(R.string.widget_aura_action_schedule, R.string.widget_aura_action_share)
                .map { assistant.activity.getString(it) }, assistant.labels(actions))

        assistant.row(actions, 0).performClick()
        assertEquals(102L, assistant.opened(DrawerSection.LIVE_DETAIL).arguments!!.getParcelable<LiveSchedule>("program")!!.channelId)
    }
}
