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
import java.time.LocalTime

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

    @Test
    fun programmeOnNowOfASubscribedChannelOffersWatchingItOnHomesLivePlayer() {
        // a test's own call: licence rights for channel 101's streams
        assistant.backend.server.grantLicence("101", 4102444800000)
        // channel 101 (ana's SUB501) airs all day; a word of the programme on now
        val hour = LocalTime.now().hour
        val question = when { hour < 6 -> "noticias"; hour < 9 -> "buenos"; hour < 18 -> "directo"; hour < 20 -> "andes"; else -> "central" }
        val actions = assistant.sheet(question, R.id.options_button_cover_live, AuraLiveDetailsDialogFragment.TAG)
        assertEquals(listOf(R.string.widget_aura_action_watch_now, R.string.widget_aura_action_schedule, R.string.widget_aura_action_share)
                .map { assistant.activity.getString(it) }, assistant.labels(actions))

        assistant.row(actions, 0).performClick()
        assertEquals(101L, assistant.opened(DrawerSection.PLAY_LIVE).arguments!!.getLong("channelId"))
    }
}
