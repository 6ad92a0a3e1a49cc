package com.melvero.mca.go.common.usecases.aura

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.common.usecases.UseCase

/**
 * Tells whether the user has already gone through the assistant's first use.
 */
interface IsAuraFTUCompletedUseCase : UseCase {

    /**
     * TerminateAction when the first use is done, ShowFTUAction when it is not, or an error.
     */
    val auraState: LiveData<AuraState>

    operator fun invoke(auraId: String)
}
