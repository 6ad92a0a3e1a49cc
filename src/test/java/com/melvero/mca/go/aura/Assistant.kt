package com.melvero.mca.go.aura

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.aura.fragments.AuraKeyboardFragment
import com.melvero.mca.go.aura.fragments.AuraResultsFragment
import com.melvero.mca.go.aura.fragments.ConversationFragment
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.stubs.bot.BotServer
import ec.movistar.go.R
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/**
 * Test rule: the backend and bot replacements serving the assistant, ana signed in with its first
 * use done, and what the app posts on the event bus; ask() types a question in the assistant.
 */
class Assistant : ExternalResource() {
    val backend = Backend()
    val bot = BotServer("aura-key", "aura-secret")
    val posted: MutableList<Any> = CopyOnWriteArrayList()
    lateinit var activity: AuraActivity

    @Subscribe
    fun on(event: Any) {
        posted.add(event)
    }

    override fun apply(base: Statement, description: Description): Statement =
        backend.apply(super.apply(base, description), description)

    override fun before() {
        val url = bot.start()
        System.setProperty("paytv.auraUrl", url)
        System.setProperty("paytv.auraTokenUrl", url)
        System.setProperty("paytv.auraKey", "aura-key")
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.run<Boolean>(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE))
        EventBus.getDefault().register(this)
    }

    override fun after() {
        EventBus.getDefault().unregister(this)
        runCatching { bot.shutdown() }
        listOf("auraUrl", "auraTokenUrl", "auraKey", "server").forEach { System.clearProperty("paytv.$it") }
        stopKoin()
    }

    inline fun <reified T> first(): T = backend.await { posted.filterIsInstance<T>().firstOrNull() }

    fun shows(tag: String): View = backend.await { activity.supportFragmentManager.findFragmentByTag(tag)?.view }

    /** Opens the assistant, asks by typing and gives the answer's covers. */
    fun ask(question: String): RecyclerView {
        activity = Robolectric.buildActivity(AuraActivity::class.java).setup().get()
        shows(ConversationFragment.TAG)
        activity.findViewById<View>(R.id.aura_keyboard_button).performClick()
        val keyboard = shows(AuraKeyboardFragment.TAG)
        keyboard.findViewById<EditText>(R.id.editText).setText(question)
        keyboard.findViewById<View>(R.id.aura_button_confirm).performClick()
        return shows(AuraResultsFragment.TAG).findViewById(R.id.recycler_results)
    }

    /** Opens the sheet of the answer's first cover from its options button and gives its action rows once its rights are known. */
    fun sheet(question: String, options: Int, tag: String): RecyclerView {
        row(ask(question), 0).findViewById<View>(options).performClick()
        val actions = shows(tag).findViewById<RecyclerView>(R.id.recycler_actions)
        backend.await { actions.adapter?.itemCount?.takeIf { it > 0 } }
        return actions
    }

    fun row(list: RecyclerView, position: Int): View = backend.await {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)?.itemView
    }

    fun labels(actions: RecyclerView) = (0 until actions.adapter!!.itemCount).map { (row(actions, it) as TextView).text.toString() }
}
