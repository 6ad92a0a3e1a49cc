package com.melvero.mca.go.aura.viewmodel

import com.melvero.mca.go.aura.viewmodel.states.AuraAnswerState

private class ConversationAnswerTextBlock(
        private val viewModel: AuraViewModel,
        private val requestId: String,
        private val answer: String) {
    suspend operator fun invoke() {
        // A text-only answer has no custom data and carries the currently stored user rights.
        AuraViewModel.onHandleState(viewModel, AuraAnswerState(requestId, answer, null,
                AuraViewModel.getUserRights(viewModel)))
    }
}
