/*
 * Forwards each non-null series VOD detail state to AuraDetailsViewModel.setState as a VodState,
 * the same wrapper used for movies.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.aura.viewmodel.state.VodState

class VodSeriesObserver(private val viewModel: AuraDetailsViewModel) : Observer<AuraDetailVODState> {
    override fun onChanged(vodState: AuraDetailVODState?) {
        // post the current value
        vodState?.let {
            viewModel.setState(VodState(vodState))
        }
    }
}
