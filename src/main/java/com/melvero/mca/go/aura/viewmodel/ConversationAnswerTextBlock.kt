/*
 * When invoked, turns a text-only answer into an AuraAnswerState with no custom data and the
 * current userRigths, passed to onHandleState.
 */
package com.melvero.mca.go.aura.viewmodel

import com.melvero.mca.go.aura.viewmodel.state.AuraAnswerState

internal class ConversationAnswerTextBlock(
        private val viewModel: AuraViewModel,
        private val requestId: String,
        private val answer: String?) {
    suspend operator fun invoke() {
        viewModel.onHandleState(AuraAnswerState(requestId, answer, null,
                viewModel.userRigths))
    }
}
