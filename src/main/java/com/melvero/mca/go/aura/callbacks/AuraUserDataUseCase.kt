package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.common.usecases.UseCase

/**
 * Aura use case for the user data and rights.
 *
 */
interface AuraUserDataUseCase : UseCase {
    /**
     * Starts the user data loading.
     *
     */
    operator fun invoke()

    /**
     * Information about the current user data state as a [LiveData] object.
     *
     */
    val auraState : LiveData<AuraState>
}
