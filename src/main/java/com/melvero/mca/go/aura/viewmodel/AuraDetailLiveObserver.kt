/*
 * Forwards each non-null live-channel detail state to AuraDetailsViewModel.setState, wrapped in
 * AuraDetailLiveStateLive; null emissions are dropped.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLiveState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLiveStateLive

class AuraDetailLiveObserver(private val viewModel: AuraDetailsViewModel) : Observer<AuraDetailLiveState> {
    override fun onChanged(liveState: AuraDetailLiveState?) {
        liveState?.let {
            // Wrapping lets setState receive the live case as an AuraDetailState.
            viewModel.setState(AuraDetailLiveStateLive(liveState))
        }
    }
}
