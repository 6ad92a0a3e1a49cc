/*
 * Wraps each non-null VOD movie detail state in VodState and passes it to
 * AuraDetailsViewModel.setState; null emissions are ignored.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.aura.viewmodel.state.VodState

class VodMovieObserver(private val viewModel: AuraDetailsViewModel) : Observer<AuraDetailVODState> {
    // post the current value
    override fun onChanged(vodState: AuraDetailVODState?) {
        vodState?.let {
            viewModel.setState(VodState(vodState))
        }
    }
}
