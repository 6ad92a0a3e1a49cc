/*
 * Opens VodDetailsDialog through the Assistant rule by asking a question and clicking the first
 * cover's options button. It then checks the sheet's action labels and what each action does.
 * Watch now opens home's VOD player, the schedule action opens the title's page and share starts
 * an app picker. labels() turns string ids into the activity's text, so comparisons use the same
 * strings the rows display.
 */
package com.melvero.mca.go.aura.details

import android.content.Intent
import android.widget.TextView
import com.melvero.mca.go.aura.Assistant
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.player.fragments.vod.VodPlayerFragment
import com.melvero.mca.player.core.PlayerController
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A result's detail sheet, opened from its cover's options, with the bot and backend replacements serving. */
@RunWith(RobolectricTestRunner::class)
class VodDetailsDialogTest {

    @get:Rule
    val assistant = Assistant()

    /**
     * options_button_cover_vod selects the VOD cover's options button, and VodDetailsDialog.TAG
     * names the sheet to wait for.
     */
    private fun sheetFor(question: String) = assistant.sheet(question, R.id.options_button_cover_vod, VodDetailsDialog.TAG)

    private fun labels(vararg actions: Int) = actions.map { assistant.activity.getString(it) }

    @Test
    fun sheetOffersWhatTheRightsAllowAndPlays() {
        val backend = assistant.backend
        // The licence for 2001 is granted before asking, so playback can start.
        backend.server.grantLicence("2001", 4102444800000)
        // ShadowMediaPlayer is told the movie's media URL has a 600,000 ms duration and no
        // preparation delay, so the player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.server.baseUrl() + "/media/MOV2001.mp4"), ShadowMediaPlayer.MediaInfo(600_000, 0))
        // ana's subscription holds the movie: the sheet offers to watch it now.
        val actions = sheetFor("el viaje")
        assertEquals(labels(R.string.widget_aura_action_watch_now, R.string.widget_aura_action_schedule,
                R.string.widget_aura_action_share), assistant.labels(actions))

        // Row 0 is the watch-now action.
        assistant.row(actions, 0).performClick()
        assertEquals("El viaje", assistant.played())
        // the answer's own media plays
        val player = assistant.home.supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_VOD.name)
        // The player is read through VodPlayerFragment's field named player, made accessible by
        // reflection.
        val engine = VodPlayerFragment::class.java.getDeclaredField("player").apply { isAccessible = true }
        // Waits until that controller exists and reports that it is playing.
        backend.await { (engine.get(player) as PlayerController?)?.takeIf { it.isPlaying } }
    }

    @Test
    fun seriesSheetShowsTheEpisodeToWatchAndPlaysIt() {
        val actions = sheetFor("los andes")
        val sheet = assistant.shows(VodDetailsDialog.TAG)
        assertEquals("Los Andes", sheet.findViewById<TextView>(R.id.textView_title).text.toString())
        assertEquals(labels(R.string.widget_aura_action_watch_now, R.string.widget_aura_action_schedule,
                R.string.widget_aura_action_share), assistant.labels(actions))

        assistant.row(actions, 0).performClick()
        // For a series, the played title is the episode's title and not the series'.
        assertEquals("Los Andes 1x01", assistant.played())
    }

    @Test
    fun detailActionOpensTheTitlesPageInTheApp() {
        val actions = sheetFor("el viaje")
        // The row is found by its label, so the test does not depend on the schedule row's
        // position.
        assistant.row(actions, assistant.labels(actions).indexOf(labels(R.string.widget_aura_action_schedule)[0])).performClick()

        assistant.opened(DrawerSection.VOD_DETAIL)
        val pages = assistant.home.supportFragmentManager
        // The newest back stack entry's short title holds the title's id.
        assertEquals("2001", pages.getBackStackEntryAt(pages.backStackEntryCount - 1).breadCrumbShortTitle)
    }

    @Test
    fun shareOpensTheAppPicker() {
        val actions = sheetFor("el viaje")
        assistant.row(actions, assistant.labels(actions).indexOf(labels(R.string.widget_aura_action_share)[0])).performClick()

        // Share starts an activity for a result whose intent is ACTION_PICK_ACTIVITY, with the
        // share intent carried inside.
        val picker = shadowOf(assistant.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.action)
        // The share intent's subject is the title's name.
        assertEquals("El viaje", picker.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
