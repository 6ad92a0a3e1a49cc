package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraEndConversationState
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
                viewModel.userRigths = userRights
                // Any other ready state sends nothing, but Aura is still reinitialised below.
                when (val readyState = viewModel.mCurrentState) {
                    is ResultState -> {
                        viewModel.sendMessage(readyState.result, readyState.input, user, userSubscriptions, userRights)
                    }
                    is AuraEndConversationState -> {
                        viewModel.sendEndConversation(user, userSubscriptions, userRights)
                    }
                    else -> Unit
                }
                viewModel.reinitAura()
            }
        }
    }
}
