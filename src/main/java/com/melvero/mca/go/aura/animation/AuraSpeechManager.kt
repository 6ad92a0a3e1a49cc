/*
 * Drives Android speech recognition and reports progress as AuraState values through a LiveData.
 * start toggles between two actions: it begins a session, or it cancels the one already running.
 * The recognition listener, built with this manager, reports back through resetListening and
 * postAuraState. The isListening flag is shared by all of these and decides which way start goes.
 */
package com.melvero.mca.go.aura.animation

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.AuraStateReady
import com.melvero.mca.go.aura.viewmodel.state.DefaultListeningMode
import com.melvero.mca.go.aura.viewmodel.state.AuraConversation
import com.melvero.mca.go.aura.viewmodel.state.MicOff
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.go.utils.permission.PermissionManager

class AuraSpeechManager(private val context: Context, private val permissionManager: PermissionManager) {

    /**
     * A var because cancel swaps in a fresh recognizer.
     */
    private var androidRecognizer: SpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
    private val recognitionListener = SpeechRecognitionListener(this)

    /**
     * Written only through setAuraState; outside code observes the wrapped state.
     */
    private val mutableState = MutableLiveData<AuraState>()
    val state: LiveData<AuraState> = mutableState.toSingleEvent()

    private var isListening = false
    /**
     * Built once and reused for every session: free-form recognition in es-EC with partial
     * results.
     */
    private val recognitionIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-EC")
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
        putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
    }

    fun start() {
        // Set on every call, since cancel may have replaced the recognizer and the new one has no
        // listener yet.
        androidRecognizer.setRecognitionListener(recognitionListener)
        // When a session is already running, this call cancels it instead of starting another.
        if (!isListening) {
            when {
                // Without the microphone permission, the mic is shown off and listening is not
                // started.
                permissionManager.hasRecordAudioAvailable().not() -> setAuraState(AuraConversation(MicOff))
                else -> {
                    setAuraState(AuraStateReady(DefaultListeningMode))
                    // Set before listening starts, so a start made during the session turns into a
                    // cancel.
                    isListening = true
                    androidRecognizer.startListening(recognitionIntent)
                }
            }
        } else cancel()
    }

    fun cancel() {
        // Stops listening if it is; the recognizer, which keeps its service after a finished
        // session too, is released either way.
        if (isListening) {
            androidRecognizer.stopListening()
            androidRecognizer.cancel()
            isListening = false
        }
        androidRecognizer.destroy()
        // A destroyed recognizer can't listen again.
        androidRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
    }

    /**
     * Clears the flag without touching the recognizer, so the next start opens a new session
     * instead of cancelling.
     */
    internal fun resetListening() {
        isListening = false
    }

    internal fun postAuraState(auraState: AuraState) {
        setAuraState(auraState)
    }

    private fun setAuraState(state: AuraState) {
        // postValue works from any thread, but if several states are posted before the main thread
        // runs, only the last is delivered.
        mutableState.postValue(state)
    }

    // Helpers used by the recognition listener
    companion object {
        @JvmStatic
        fun getErrorFromCode(error: Int): String {
            var textError: String? = null
            when (error) {
                SpeechRecognizer.ERROR_AUDIO -> textError = "ERROR_AUDIO"
                SpeechRecognizer.ERROR_CLIENT -> textError = "ERROR_CLIENT"
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> textError = "ERROR_INSUFFICIENT_PERMISSIONS"
                SpeechRecognizer.ERROR_NETWORK -> textError = "ERROR_NETWORK"
                SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> textError = "ERROR_NETWORK_TIMEOUT"
                SpeechRecognizer.ERROR_NO_MATCH -> textError = "ERROR_NO_MATCH"
                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> textError = "ERROR_RECOGNIZER_BUSY"
                SpeechRecognizer.ERROR_SERVER -> textError = "ERROR_SERVER"
                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> textError = "ERROR_SPEECH_TIMEOUT"
                else -> textError = "UNKNOWN"
            }
            return "$textError($error)"
        }

    }
}
