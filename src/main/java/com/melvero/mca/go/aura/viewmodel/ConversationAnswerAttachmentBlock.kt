/*
 * When invoked, turns an attachment answer into an AuraAnswerState carrying the current userRigths
 * and hands it to onHandleState.
 */
package com.melvero.mca.go.aura.viewmodel

import com.melvero.mca.aura.model.AttachmentContent
import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.go.aura.viewmodel.state.AuraAnswerState

internal class ConversationAnswerAttachmentBlock(
        private val content: AttachmentContent,
        private val viewModel: AuraViewModel,
        private val requestId: String,
        private val answer: String?) {
    suspend operator fun invoke() {
        // The as cast throws ClassCastException if content is not an AuraCustomData.
        viewModel.onHandleState(AuraAnswerState(requestId, answer, content
                as AuraCustomData, viewModel.userRigths))
    }
}
