/*
 * Turns Android speech recognizer callbacks into Aura states and posts them through the manager.
 * Each non-blank partial transcript is kept so that a later non-timeout error can be reported as a
 * result rather than a no-match error. Audio and speech-timeout errors reset listening and start
 * it again through manager.start(). Final results, end of speech and every error call
 * resetListening first.
 */
package com.melvero.mca.go.aura.animation

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import com.melvero.mca.aura.model.ui.UIAuraRequestType
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.AuraStateReady
import com.melvero.mca.go.aura.viewmodel.state.IdleState
import com.melvero.mca.go.aura.viewmodel.state.NoMatchReason
import com.melvero.mca.go.aura.viewmodel.state.RecognizingState
import com.melvero.mca.go.aura.viewmodel.state.ResultState

class SpeechRecognitionListener(private val manager: AuraSpeechManager) : RecognitionListener {
    /**
     * Holds the latest non-blank partial transcript. It is cleared after a final result or once it
     * has masked an error, so a later session cannot reuse a stale value.
     */
    private var lastPartialResult: String? = null

    override fun onReadyForSpeech(params: Bundle?) {
        manager.postAuraState(AuraStateReady(IdleState))
    }

    override fun onBeginningOfSpeech() {

    }

    override fun onRmsChanged(rmsdB: Float) {

    }

    override fun onBufferReceived(buffer: ByteArray?) {

    }

    override fun onEndOfSpeech() {
        manager.resetListening()
    }

    override fun onPartialResults(partialResults: Bundle) {
        val matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        // Null or blank entries are dropped. If the bundle has no list or every entry is blank,
        // nothing is posted and the earlier partial result is kept.
        val filter = matches?.filter {
            !it.isNullOrBlank()
        }
        if (!filter.isNullOrEmpty()) {
            // Stores the last non-blank entry of the list.
            lastPartialResult = filter.last()
            manager.postAuraState(AuraStateReady(RecognizingState(lastPartialResult ?: "")))
        }
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }


    override fun onResults(results: Bundle) {
        val matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        // Only the first candidate is used. A missing list gives a result with empty text.
        val first = matches?.get(0)
        manager.resetListening()
        lastPartialResult = null
        manager.postAuraState(AuraStateReady(ResultState(first ?: "", UIAuraRequestType.AUDIO)))
    }

    override fun onError(_error: Int) {
        manager.resetListening()
        // Audio and speech timeout errors restart the recognition
        val errors = listOf(
            SpeechRecognizer.ERROR_AUDIO,
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT
        )
        if (errors.contains(_error)) {
            manager.start()
        } else {
            // For example, if "hola" arrived as a partial and ERROR_NO_MATCH follows,
            // ResultState("hola") is posted. With no partial at all, NoMatchReason is posted.
            if (lastPartialResult.isNullOrEmpty()) {
                manager.postAuraState(AuraError(NoMatchReason))
            } else {
                // Mask the error by returning the last partial result
                lastPartialResult?.let {
                    manager.postAuraState(AuraStateReady(ResultState(it, UIAuraRequestType.AUDIO)))
                }
                lastPartialResult = null
            }
        }
    }
}
