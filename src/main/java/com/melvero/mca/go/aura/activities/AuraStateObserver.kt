/*
 * Passes each non-null Aura state emitted to the activity's setAuraState, and ignores null values.
 */
package com.melvero.mca.go.aura.activities

import android.arch.lifecycle.Observer
import com.melvero.mca.go.aura.viewmodel.state.AuraState

internal class AuraStateObserver(private val activity: AuraActivity) : Observer<AuraState> {

    override fun onChanged(newState: AuraState?) {
        newState?.let { state -> activity.setAuraState(state) }
    }
}
