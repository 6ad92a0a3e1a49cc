/*
 * Moves the Aura action button through its opening states, reading and writing state on the
 * activity's view model. A click while idle opens the confirm state. A click while confirming or
 * viewing terms does one of two things: with no Aura id it starts listening and authentication,
 * and with an id it runs the FTU-completed use case.
 */
package com.melvero.mca.go.aura.activities

import android.view.View
import com.melvero.mca.go.aura.viewmodel.state.AuraStateConfirm
import com.melvero.mca.go.aura.viewmodel.state.AuraStateIdle
import com.melvero.mca.go.aura.viewmodel.state.AuraStateListening
import com.melvero.mca.go.aura.viewmodel.state.AuraStateTerms
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.utils.livedata.addObserverForever

internal class ActionButtonClickListener(private val activity: AuraActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val viewModel = activity.viewModel
        when (viewModel.state.value) {
            // The first flag is true only when an access token is present and non-empty. The
            // second flag is true when no Aura id is known yet.
            AuraStateIdle ->
                viewModel._state.value = AuraStateConfirm(!PayTVConfiguration.getAccessToken().isNullOrEmpty(),
                    viewModel.mAuraId.isBlank())
            is AuraStateConfirm, is AuraStateTerms ->
                if (viewModel.mAuraId.isBlank()) {
                    viewModel.setState(AuraStateListening)
                    // The use case and its observer are both nullable, and if either is null this
                    // step is silently skipped.
                    viewModel.mAuraAuthenticationUseCase?.let { authenticationUseCase ->
                        viewModel.isAuraFTUCompleteObserver?.let { observer ->
                            authenticationUseCase.authenticate().addObserverForever(observer)
                        }
                    }
                } else {
                    viewModel.mSetAuraFTUCompleted?.let { setFtuUseCase ->
                        viewModel.auraSpeechObserver?.let { observer ->
                            setFtuUseCase.auraState.addObserverForever(observer)
                        }
                        setFtuUseCase()
                    }
                }
            else -> Unit
        }
    }
}
