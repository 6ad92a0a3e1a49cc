/*
 * Forwards every AuraState change, null included, to the fragment's handleState, so observed
 * updates reach that fragment.
 */
package com.melvero.mca.go.aura.fragments

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraState

class StateObserver(private val fragment: AuraBaseFragment): Observer<AuraState> {
    override fun onChanged(t: AuraState?) {
        fragment.handleState(t)
    }
}
