package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.states.AuraEndConversationState
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.AuraStateUserRightsWithUser
import com.melvero.mca.go.aura.viewmodel.state.ResultState

/**
 * On a user rights state, stores the rights and, depending on the current ready state,
 * sends the pending message or ends the conversation, then reinitialises Aura.
 */
internal class AuraReadyStateHandler(private val viewModel: AuraViewModel) : Observer<AuraState> {
    override fun onChanged(state: AuraState?) {
        // Any other state type is ignored, and Aura is not reinitialised.
        if (state is AuraStateUserRightsWithUser) {
            with(state) {
                // Stored first so that answer states built later with getUserRights carry these
                // rights.
                AuraViewModel.setUserRights(viewModel, userRights)
                // Any other ready state sends nothing, but Aura is still reinitialised below.
                when (val readyState = AuraViewModel.getCurrentState(viewModel)) {
                    is ResultState -> {
                        AuraViewModel.sendMessage(viewModel, readyState.result, readyState.input, user, userSubscriptions, userRights)
                    }
                    is AuraEndConversationState -> {
                        AuraViewModel.sendEndConversation(viewModel, user, userSubscriptions, userRights)
                    }
                }
                AuraViewModel.reinitAura(viewModel)
            }
        }
    }
}
