/*
 * Passes every AuraState, null included, straight to AuraViewModel.onHandleState without
 * filtering.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraState

internal class AuraStateObserver(private val viewModel: AuraViewModel) : Observer<AuraState> {
    override fun onChanged(state: AuraState?) {
        viewModel.onHandleState(state)
    }
}
