/*
 * A replay click cancels the recognizer and clears the rejected-permission flag. It then switches
 * to AuraStateHelp with HelpStateNone, unless the state is already ready or help.
 */
package com.melvero.mca.go.aura.activities

import android.view.View
import com.melvero.mca.go.aura.viewmodel.state.AuraStateHelp
import com.melvero.mca.go.aura.viewmodel.state.AuraStateReady
import com.melvero.mca.go.aura.viewmodel.state.HelpStateNone

internal class ReplayClickListener(private val activity: AuraActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val viewModel = activity.viewModel
        viewModel.cancelRecognizer()
        viewModel.hasRejectedPermission = false
        // A null current state passes both checks, so it also moves to help.
        if (viewModel.state.value !is AuraStateReady && viewModel.state.value !is AuraStateHelp) {
            viewModel.setState(AuraStateHelp(HelpStateNone))
        }
    }
}
