/*
 * Serves as a JUnit rule that wraps the Backend rule, starts a BotServer and points the app at
 * both through system properties. ask() must run before the other helpers, because it sets
 * activity, home and both controllers. sheet(), row(), labels(), shows(), opened() and played()
 * then read from the screens that ask() left open. after() tears down both screens, the cast and
 * channel singletons, the bot, the properties and Koin.
 */
package com.melvero.mca.go.aura

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.aura.fragments.AuraKeyboardFragment
import com.melvero.mca.go.aura.fragments.AuraResultsFragment
import com.melvero.mca.go.aura.fragments.ConversationFragment
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.home.activities.HomeActivity
import com.google.android.gms.cast.framework.CastContext
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.stubs.bot.BotServer
import ec.movistar.go.R
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Test rule: the backend and bot replacements serving the assistant, ana signed in with its first
 * use done; ask() opens the assistant from the home screen's toolbar and types a question in it.
 */
class Assistant : ExternalResource() {
    val backend = Backend()
    /**
     * This key is the one published as paytv.auraKey in before().
     */
    val bot = BotServer("aura-key", "aura-secret")
    /**
     * Set by ask(). Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var activity: AuraActivity
    private lateinit var homeController: ActivityController<HomeActivity>
    /**
     * Reads the controller's activity on every access, so it follows whatever instance the
     * controller holds.
     */
    val home: HomeActivity get() = homeController.get()
    private lateinit var aura: ActivityController<AuraActivity>

    /**
     * The Backend rule wraps this rule's before and after. The backend is therefore up before
     * before() signs in and stays up until after() has finished.
     */
    override fun apply(base: Statement, description: Description): Statement =
        backend.apply(super.apply(base, description), description)

    override fun before() {
        // The bot starts first because its URL goes into the properties below.
        val url = bot.start()
        bot.mediaBase = backend.server.baseUrl()
        // These properties are set before any activity is built, so the app picks up the bot's
        // endpoints, the key and the backend server.
        System.setProperty("paytv.auraUrl", url)
        System.setProperty("paytv.auraTokenUrl", url)
        System.setProperty("paytv.auraKey", "aura-key")
        System.setProperty("paytv.server", backend.server.baseUrl())
        // Marking first use as done lets the assistant open straight into the conversation,
        // skipping the consent steps.
        backend.run<Boolean>(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE))
        // The player's permission, as the user granted it when first asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN)
    }

    override fun after() {
        // Each step is wrapped in runCatching because a test may end before ask() set the
        // controllers, or with the bot already stopped. One failure must not skip the remaining
        // cleanup.
        runCatching { aura.pause().stop().destroy() }
        runCatching { homeController.pause().stop().destroy() }
        CastManager.reset()
        CastContext.reset()
        // getInstance(null) reaches the existing singleton so its channels are cleared between
        // tests.
        ChannelManager.getInstance(null).clear()
        runCatching { bot.shutdown() }
        listOf("auraUrl", "auraTokenUrl", "auraKey", "server").forEach { System.clearProperty("paytv.$it") }
        // Koin's global context is stopped so the next test's application can start it again.
        stopKoin()
    }

    /** The assistant closes over the pick and home comes back (Android's part): gives home's page of the section. */
    fun opened(section: DrawerSection): Fragment {
        // Waits until the assistant is finishing, then replays the lifecycle order by hand: pause
        // the assistant, resume home, then stop and destroy the assistant.
        backend.await { activity.takeIf { it.isFinishing } }
        aura.pause()
        homeController.resume()
        aura.stop().destroy()
        // Home's page for a section is found under the section's name as its tag.
        return backend.await { home.supportFragmentManager.findFragmentByTag(section.name) }
    }

    /** The title that home's VOD player was opened with. */
    fun played(): String? = (opened(DrawerSection.PLAY_VOD).arguments!!.getSerializable("playableItem") as VodPlayableItem).title

    /**
     * Waits until the assistant's fragment with this tag exists and has a view, which needs
     * activity to have been set by ask().
     */
    fun shows(tag: String): View = backend.await { activity.supportFragmentManager.findFragmentByTag(tag)?.view }

    /** Opens the assistant, asks by typing and gives the answer's covers. */
    fun ask(question: String): RecyclerView {
        // setup() runs create, start and resume, with HomeActivity.getBundle() supplying home's
        // extras.
        homeController = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle())).setup()
        // Idling the main looper runs the work home posted while starting, before the toolbar icon
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (home.findViewById<View>(R.id.imagen_icon).parent as View).performClick()
        // Under Robolectric the click only records the intent, so the assistant is built from that
        // intent by hand.
        val intent = shadowOf(home).nextStartedActivity
        // Home is paused as it would be behind the assistant, and opened() later reverses this.
        homeController.pause()
        aura = Robolectric.buildActivity(AuraActivity::class.java, intent).setup()
        activity = aura.get()
        // The conversation fragment must be showing before the keyboard button is clicked.
        shows(ConversationFragment.TAG)
        activity.findViewById<View>(R.id.aura_keyboard_button).performClick()
        val keyboard = shows(AuraKeyboardFragment.TAG)
        keyboard.findViewById<EditText>(R.id.editText).setText(question)
        keyboard.findViewById<View>(R.id.aura_button_confirm).performClick()
        return shows(AuraResultsFragment.TAG).findViewById(R.id.recycler_results)
    }

    /** Opens the sheet of the answer's first cover with that options button and gives its action rows once its rights are known. */
    fun sheet(question: String, options: Int, tag: String): RecyclerView {
        val covers = ask(question)
        (0 until covers.adapter!!.itemCount).firstNotNullOf { row(covers, it).findViewById<View>(options) }.performClick()
        val actions = shows(tag).findViewById<RecyclerView>(R.id.recycler_actions)
        // The action rows fill in once the rights arrive, so the wait is for a non-zero item
        // count.
        backend.await { actions.adapter?.itemCount?.takeIf { it > 0 } }
        return actions
    }

    fun row(list: RecyclerView, position: Int): View = backend.await {
        // The list is measured 1080 wide exactly and up to 1920 high, then laid out at its
        // measured height, so the RecyclerView binds its rows. Repeating this inside await picks
        // up rows added later.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Stays null until that position is laid out, which keeps await retrying.
        list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /**
     * Each action row is expected to be a TextView. The labels come back in adapter order.
     */
    fun labels(actions: RecyclerView) = (0 until actions.adapter!!.itemCount).map { (row(actions, it) as TextView).text.toString() }
}
