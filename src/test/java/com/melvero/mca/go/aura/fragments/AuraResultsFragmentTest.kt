package com.melvero.mca.go.aura.fragments

import android.view.View
import android.widget.TextView
import com.melvero.mca.go.aura.Assistant
import com.melvero.mca.go.aura.details.VodDetailsDialog
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The assistant's answer as covers, and a cover's detail sheet, with the bot and backend replacements serving. */
@RunWith(RobolectricTestRunner::class)
class AuraResultsFragmentTest {

    @get:Rule
    val assistant = Assistant()

    @Test
    fun answerShowsTheCoversAndTheirOptionsOpenTheSheet() {
        val cover = assistant.row(assistant.ask("el viaje"), 0)
        assertEquals("El viaje", cover.findViewById<TextView>(R.id.text_title_cover_vod).text.toString())

        cover.findViewById<View>(R.id.options_button_cover_vod).performClick()
        assistant.shows(VodDetailsDialog.TAG)
    }

    @Test
    fun aCoverPlaysWhatTheRightsAllow() {
        assistant.row(assistant.ask("el viaje"), 0).findViewById<View>(R.id.image_cover_container).performClick()

        // ana's subscription holds the movie: home plays it at once.
        assertEquals("El viaje", assistant.played())
    }
}
