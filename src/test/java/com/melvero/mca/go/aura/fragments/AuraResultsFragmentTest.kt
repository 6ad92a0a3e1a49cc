package com.melvero.mca.go.aura.fragments

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.aura.details.VodDetailsDialog
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.stubs.bot.BotServer
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The assistant's answer as covers, and a cover's detail sheet, with the bot and backend replacements serving. */
@RunWith(RobolectricTestRunner::class)
class AuraResultsFragmentTest {

    @get:Rule
    val backend = Backend()

    private val bot = BotServer("aura-key", "aura-secret")
    private val played = mutableListOf<DownloadRequestEvent>()

    @Subscribe
    fun onPlay(event: DownloadRequestEvent) {
        played.add(event)
    }

    @Before
    fun setUp() {
        val url = bot.start()
        System.setProperty("paytv.auraUrl", url)
        System.setProperty("paytv.auraTokenUrl", url)
        System.setProperty("paytv.auraKey", "aura-key")
        backend.run<Boolean>(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE))
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        runCatching { bot.shutdown() }
        listOf("auraUrl", "auraTokenUrl", "auraKey").forEach { System.clearProperty("paytv.$it") }
        stopKoin()
    }

    private fun AuraActivity.shows(tag: String) = backend.await { supportFragmentManager.findFragmentByTag(tag)?.view }

    private fun RecyclerView.row(position: Int): View = backend.await {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Asks by typing and gives the first cover of the answer. */
    private fun AuraActivity.firstCoverFor(question: String): View {
        shows(ConversationFragment.TAG)
        findViewById<View>(R.id.aura_keyboard_button).performClick()
        val keyboard = shows(AuraKeyboardFragment.TAG)
        keyboard.findViewById<EditText>(R.id.editText).setText(question)
        keyboard.findViewById<View>(R.id.aura_button_confirm).performClick()
        return shows(AuraResultsFragment.TAG).findViewById<RecyclerView>(R.id.recycler_results).row(0)
    }

    @Test
    fun answerShowsTheCoversAndTheirOptionsOpenTheSheet() {
        val activity = Robolectric.buildActivity(AuraActivity::class.java).setup().get()
        val cover = activity.firstCoverFor("el viaje")
        assertEquals("El viaje", cover.findViewById<TextView>(R.id.text_title_cover_vod).text.toString())

        cover.findViewById<View>(R.id.options_button_cover_vod).performClick()
        backend.await { activity.supportFragmentManager.findFragmentByTag(VodDetailsDialog.TAG)?.view }
    }

    @Test
    fun aCoverPlaysWhatTheRightsAllow() {
        val activity = Robolectric.buildActivity(AuraActivity::class.java).setup().get()
        activity.firstCoverFor("el viaje").findViewById<View>(R.id.image_cover_container).performClick()

        // ana's subscription holds the movie: it plays at once.
        assertEquals("El viaje", backend.await { played.firstOrNull() }.item!!.title)
    }
}
