/*
 * Runs AuraActivity against the Backend rule and a BotServer whose URL and key are published as
 * system properties. The tests cover the consent path, an account sent to sign-in, voice and typed
 * questions, help, and the speech and unreachable-bot errors. open() launches the screen and
 * records every state the view model emits into states, so tests wait on the first AuraAnswerState
 * found there. openReady() marks first use as done before opening, so those tests start in the
 * conversation. tearDown() stops the bot, clears the properties and stops Koin, so each test
 * starts fresh.
 */
package com.melvero.mca.go.aura.activities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.aura.fragments.AuraKeyboardFragment
import com.melvero.mca.go.aura.fragments.ErrorFragment
import com.melvero.mca.go.aura.fragments.HelpAdapter
import com.melvero.mca.go.aura.fragments.HelpFragment
import com.melvero.mca.go.aura.fragments.AuraPrivacyFragment
import com.melvero.mca.go.aura.fragments.AuraReadyFragment
import com.melvero.mca.go.aura.fragments.ConversationFragment
import com.melvero.mca.go.aura.viewmodel.state.AuraAnswerState
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.request.uniapi.user.GetUserPreferenceRequest
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.stubs.bot.BotServer
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class AuraActivityTest {

    @get:Rule
    val backend = Backend()

    /**
     * Its key matches the paytv.auraKey property set in setUp.
     */
    private val bot = BotServer("aura-key", "aura-secret")
    /**
     * Every non-null state the view model posts, in order, whether observed from open() or from a
     * test's own observer.
     */
    private val states = mutableListOf<AuraState>()

    @Before
    fun setUp() {
        // The bot starts before the properties are set because its URL goes into them.
        val url = bot.start()
        System.setProperty("paytv.auraUrl", url)
        System.setProperty("paytv.auraTokenUrl", url)
        System.setProperty("paytv.auraKey", "aura-key")
        // The microphone permission is granted up front, so the voice tests reach the recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Tests that need a different account sign in again before opening the screen.
        backend.signIn("ana")
    }

    @After
    fun tearDown() {
        runCatching { bot.shutdown() }
        listOf("auraUrl", "auraTokenUrl", "auraKey").forEach { System.clearProperty("paytv.$it") }
        stopKoin()
    }

    private lateinit var screen: ActivityController<AuraActivity>

    /**
     * observeForever needs no lifecycle owner, so states keeps filling for the whole test. The
     * controller is kept in screen for tests that drive the lifecycle.
     */
    private fun open(): AuraActivity = backend.launch(AuraActivity::class.java).also { screen = it }.get().also { activity ->
        activity.viewModel._state.observeForever { it?.let { state -> states.add(state) } }
    }

    private fun AuraActivity.shows(tag: String) = backend.await { supportFragmentManager.findFragmentByTag(tag)?.view }

    /**
     * Reads the first-use preference back from the backend, giving null when the response has no
     * content.
     */
    private fun ftuCompleted(): Boolean? =
        backend.run<Any>(GetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE)).content as Boolean?

    @Test
    fun firstUseAsksConsentThenMarksItDone() {
        val activity = open()
        val action = activity.findViewById<TextView>(R.id.aura_action_button)
        // Clicking before the start label appears would act on a screen that is not ready yet.
        backend.await { action.takeIf { it.text == activity.getString(R.string.widget_aura_start_button_text) } }
        action.performClick()
        activity.shows(AuraPrivacyFragment.TAG)
        // The same action button, clicked again on the privacy page, moves on to the conversation.
        action.performClick()

        activity.shows(ConversationFragment.TAG)
        // Consent must have written the first-use preference to the backend.
        assertEquals(true, ftuCompleted())
    }

    @Test
    fun firstUseWithoutALinkedAccountOpensTheSignInPage() {
        // With this account, consent is expected to end in a browser sign-in instead of the
        // conversation.
        backend.signIn("luis")
        val activity = open()
        val action = activity.findViewById<TextView>(R.id.aura_action_button)
        backend.await { action.takeIf { it.text == activity.getString(R.string.widget_aura_start_button_text) } }
        action.performClick()
        activity.shows(AuraPrivacyFragment.TAG)
        action.performClick()

        val page = backend.await { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page opened is the test server's OIDC authorize endpoint.
        assertTrue(page.dataString!!.startsWith(backend.server.baseUrl() + "/signin/oidc/authorize"))
    }

    @Test
    fun laterStartFindsFirstUseDoneAndAnswersAVoiceQuestion() {
        // The preference is set before opening, so the activity already reads first use as done
        // when it starts.
        backend.run<Boolean>(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE))
        val activity = open()
        activity.shows(ConversationFragment.TAG)

        activity.findViewById<android.view.View>(R.id.aura_button).performClick()
        val ready = activity.shows(AuraReadyFragment.TAG)
        // Robolectric's shadow of the last recognizer created, used to trigger recognition
        // callbacks by hand.
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // A partial result must appear as the ready screen's message before the final result is
        // given.
        recognizer.triggerOnPartialResults(words("los"))
        backend.await { ready.findViewById<TextView>(R.id.textview_message).takeIf { it.text == "los" } }
        recognizer.triggerOnResults(words("los andes"))

        val answer = backend.await { states.filterIsInstance<AuraAnswerState>().firstOrNull() }
        // The answer's custom data must list the matching title.
        assertTrue(answer.customData!!.data!!.any { it.title == "Los Andes" })
    }

    private fun openReady(): AuraActivity {
        backend.run<Boolean>(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE))
        // Waiting for the conversation fragment ensures its buttons are there before the test
        // clicks them.
        return open().also { it.shows(ConversationFragment.TAG) }
    }

    private fun AuraActivity.type(question: String) {
        findViewById<View>(R.id.aura_keyboard_button).performClick()
        val keyboard = shows(AuraKeyboardFragment.TAG)
        keyboard.findViewById<EditText>(R.id.editText).setText(question)
        keyboard.findViewById<View>(R.id.aura_button_confirm).performClick()
    }

    @Test
    fun typedQuestionIsAnsweredAndClosingEndsTheConversation() {
        // Built with Robolectric rather than open(), so this test holds the controller it
        // destroys. The preference is still set before setup() creates the activity.
        val controller = Robolectric.buildActivity(AuraActivity::class.java)
        backend.run<Boolean>(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE))
        val activity = controller.setup().get()
        activity.viewModel._state.observeForever { it?.let { state -> states.add(state) } }
        activity.shows(ConversationFragment.TAG)
        activity.type("andes")

        val answer = backend.await { states.filterIsInstance<AuraAnswerState>().firstOrNull() }
        // Exactly one message reached the bot: the typed text.
        assertEquals("andes", bot.messages.single())
        assertTrue(answer.customData!!.data!!.any { it.title == "Los Andes" })

        // Destroying the screen must end the conversation, and the test waits until the bot
        // records that.
        controller.pause().stop().destroy()
        backend.await { bot.endedConversations.firstOrNull() }
    }

    @Test
    fun helpShowsItsExamplePhrases() {
        val activity = openReady()
        activity.findViewById<View>(R.id.aura_help_button).performClick()
        val help = activity.shows(HelpFragment.tag)

        val list = help.findViewById<RecyclerView>(R.id.aura_help_recycler)
        // The help list must show the three example strings in this order.
        assertEquals(listOf(R.string.widget_aura_help_first_message, R.string.widget_aura_help_second_message,
                R.string.widget_aura_help_third_message).map { activity.getString(it) },
                (list.adapter as HelpAdapter).elements.map { it.text })
    }

    @Test
    fun helpAfterTheKeyboardWithoutSending() {
        val activity = openReady()
        activity.findViewById<View>(R.id.aura_keyboard_button).performClick()
        activity.shows(AuraKeyboardFragment.TAG)
        activity.findViewById<View>(R.id.aura_help_button).performClick()
        activity.shows(HelpFragment.tag)

        // After help is opened over the unsent keyboard, a relayout must still leave the help
        // fragment showing.
        activity.window.decorView.requestLayout()
        activity.shows(HelpFragment.tag)
    }

    @Test
    fun unrecognisedSpeechShowsTheSpeechErrorAndClosingReleasesTheRecognizer() {
        val activity = openReady()
        activity.findViewById<View>(R.id.aura_button).performClick()
        activity.shows(AuraReadyFragment.TAG)
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // ERROR_NO_MATCH reports speech that the recognizer could not match to any words.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)

        val error = activity.shows(ErrorFragment.tag)
        backend.await { error.findViewById<TextView>(R.id.aura_error_title).takeIf { it.text == activity.getString(R.string.widget_aura_speech_error) } }
        screen.pause().stop().destroy()
        // Destroying the activity must destroy the recognizer it created.
        assertTrue(recognizer.isDestroyed)
    }

    @Test
    fun assistantOutOfReachShowsTheGenericError() {
        val activity = openReady()
        // Stopping the bot after the screen is ready means the typed question cannot reach it.
        bot.shutdown()
        activity.type("andes")

        val error = activity.shows(ErrorFragment.tag)
        // An unreachable bot must give the generic error title, not the speech one.
        backend.await { error.findViewById<TextView>(R.id.aura_error_title).takeIf { it.text == activity.getString(R.string.widget_aura_generic_error) } }
    }

    /**
     * Builds the results bundle the recognizer callbacks read, with one candidate under
     * RESULTS_RECOGNITION.
     */
    private fun words(text: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    }
}
