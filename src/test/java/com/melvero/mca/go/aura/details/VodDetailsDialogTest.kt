package com.melvero.mca.go.aura.details

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.aura.converter.toItaasGenericCatalogItem
import com.melvero.mca.go.aura.fragments.AuraKeyboardFragment
import com.melvero.mca.go.aura.fragments.ConversationFragment
import com.melvero.mca.go.aura.viewmodel.state.AuraAnswerState
import com.melvero.mca.go.aura.viewmodel.state.AuraStateVodDetails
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
import org.robolectric.Shadows.shadowOf

/** A result's detail sheet, opened as a result's click opens it, with the bot and backend replacements serving. */
@RunWith(RobolectricTestRunner::class)
class VodDetailsDialogTest {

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

    private fun RecyclerView.labels() = (0 until adapter!!.itemCount).map { (row(it) as TextView).text.toString() }

    /** Asks by typing, then opens the first result's sheet and gives its action rows once its rights are known. */
    private fun AuraActivity.sheetOfFirstResult(question: String): RecyclerView {
        val states = mutableListOf<Any>()
        viewModel._state.observeForever { it?.let { state -> states.add(state) } }
        shows(ConversationFragment.TAG)
        findViewById<View>(R.id.aura_keyboard_button).performClick()
        val keyboard = shows(AuraKeyboardFragment.TAG)
        keyboard.findViewById<EditText>(R.id.editText).setText(question)
        keyboard.findViewById<View>(R.id.aura_button_confirm).performClick()
        val answer = backend.await { states.filterIsInstance<AuraAnswerState>().firstOrNull() }

        viewModel.setState(AuraStateVodDetails(answer.customData!!.data!!.first().toItaasGenericCatalogItem()))
        val sheet = backend.await { supportFragmentManager.findFragmentByTag(VodDetailsDialog.TAG)?.view }
        val actions = sheet.findViewById<RecyclerView>(R.id.recycler_actions)
        backend.await { actions.adapter?.itemCount?.takeIf { it > 0 } }
        return actions
    }

    @Test
    fun sheetOffersWhatTheRightsAllowAndPlays() {
        val activity = Robolectric.buildActivity(AuraActivity::class.java).setup().get()
        // ana's subscription holds the movie: the sheet offers to watch it now.
        val actions = activity.sheetOfFirstResult("el viaje")
        assertEquals(listOf(R.string.widget_aura_action_watch_now, R.string.widget_aura_action_schedule,
                R.string.widget_aura_action_share).map { activity.getString(it) }, actions.labels())

        actions.row(0).performClick()
        assertEquals("El viaje", backend.await { played.firstOrNull() }.item!!.title)
    }

    @Test
    fun shareOpensTheAppPicker() {
        val activity = Robolectric.buildActivity(AuraActivity::class.java).setup().get()
        val actions = activity.sheetOfFirstResult("el viaje")
        actions.row(actions.labels().indexOf(activity.getString(R.string.widget_aura_action_share))).performClick()

        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.action)
        assertEquals("El viaje", picker.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
