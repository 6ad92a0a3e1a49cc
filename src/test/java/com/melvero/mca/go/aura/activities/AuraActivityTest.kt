package com.melvero.mca.go.aura.activities

import android.Manifest
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class AuraActivityTest {

    @get:Rule
    val backend = Backend()

    private val bot = BotServer("aura-key", "aura-secret")
    private val states = mutableListOf<AuraState>()

    @Before
    fun setUp() {
        val url = bot.start()
        System.setProperty("paytv.auraUrl", url)
        System.setProperty("paytv.auraTokenUrl", url)
        System.setProperty("paytv.auraKey", "aura-key")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        backend.signIn("ana")
    }

    @After
    fun tearDown() {
        bot.shutdown()
        listOf("auraUrl", "auraTokenUrl", "auraKey").forEach { System.clearProperty("paytv.$it") }
        stopKoin()
    }

    private fun open(): AuraActivity = Robolectric.buildActivity(AuraActivity::class.java).setup().get().also { activity ->
        activity.viewModel._state.observeForever { it?.let { state -> states.add(state) } }
    }

    private fun AuraActivity.shows(tag: String) = backend.await { supportFragmentManager.findFragmentByTag(tag)?.view }

    private fun ftuCompleted(): Boolean? =
        backend.run<Any>(GetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE)).content as Boolean?

    @Test
    fun firstUseAsksConsentThenMarksItDone() {
        val activity = open()
        val action = activity.findViewById<TextView>(R.id.aura_action_button)
        backend.await { action.takeIf { it.text == activity.getString(R.string.widget_aura_start_button_text) } }
        action.performClick()
        activity.shows(AuraPrivacyFragment.TAG)
        action.performClick()

        activity.shows(ConversationFragment.TAG)
        assertEquals(true, ftuCompleted())
    }

    @Test
    fun laterStartFindsFirstUseDoneAndAnswersAVoiceQuestion() {
        backend.run<Boolean>(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE))
        val activity = open()
        activity.shows(ConversationFragment.TAG)

        activity.findViewById<android.view.View>(R.id.aura_button).performClick()
        val ready = activity.shows(AuraReadyFragment.TAG)
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnPartialResults(words("los"))
        backend.await { ready.findViewById<TextView>(R.id.textview_message).takeIf { it.text == "los" } }
        recognizer.triggerOnResults(words("los andes"))

        val answer = backend.await { states.filterIsInstance<AuraAnswerState>().firstOrNull() }
        assertTrue(answer.customData!!.data!!.any { it.title == "Los Andes" })
    }

    private fun words(text: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    }
}
