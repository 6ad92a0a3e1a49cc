package com.melvero.mca.go.aura.fragments

import android.view.View
import com.melvero.mca.go.aura.viewmodel.state.AuraConversation
import com.melvero.mca.go.aura.viewmodel.state.MicOff

/**
 * Leaves the error screen: the assistant is ready for another question.
 */
internal class ConfirmClickListener(private val fragment: ErrorFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.viewModel.setState(AuraConversation(MicOff))
    }
}
