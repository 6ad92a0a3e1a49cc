/*
 * Contract for marking Aura first-time use complete: invoke starts the work and auraState carries
 * the outcome.
 */
package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.common.usecases.UseCase

interface SetAuraFTUCompletedUseCase : UseCase{

    val auraState: LiveData<AuraState>

    operator fun invoke()
}
