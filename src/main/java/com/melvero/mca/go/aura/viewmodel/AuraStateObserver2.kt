/*
 * Forwards every AuraState change, including a null one, unchanged to the view model's
 * onHandleState.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraState

class AuraStateObserver2(private val viewModel: AuraViewModel): Observer<AuraState> {
    override fun onChanged(state: AuraState?) {
        viewModel.onHandleState(state)
    }
}
