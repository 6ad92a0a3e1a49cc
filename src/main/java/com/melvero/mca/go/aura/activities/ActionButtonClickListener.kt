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
        // Any state other than idle, confirm or terms ignores the click.
        when (viewModel.state.value) {
            // From idle, ask for confirmation, recording whether an access token exists and
            // whether auraId is blank.
            AuraStateIdle ->
                viewModel.mutableState.value = AuraStateConfirm(!PayTVConfiguration.getAccessToken().isNullOrEmpty(),
                    viewModel.auraId.isBlank())
            is AuraStateConfirm, is AuraStateTerms ->
                if (viewModel.auraId.isBlank()) {
                    // Blank auraId: move to listening and start authentication, feeding its result
                    // to the FTU observer.
                    viewModel.postState(AuraStateListening)
                    viewModel.authenticationUseCase?.let { authenticationUseCase ->
                        viewModel.isAuraFTUCompleteObserver?.let { observer ->
                            authenticationUseCase.authenticate().addObserverForever(observer)
                        }
                    }
                    viewModel.authenticationUseCase?.cancel()
                } else {
                    // Otherwise mark the FTU as completed and feed that result to the speech
                    // observer.
                    viewModel.setFtuCompletedUseCase?.let { setFtuUseCase ->
                        viewModel.auraSpeechObserver?.let { observer ->
                            setFtuUseCase.execute().addObserverForever(observer)
                        }
                        setFtuUseCase.cancel()
                    }
                }
        }
    }
}
