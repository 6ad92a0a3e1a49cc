/*
 * Declares a use case that takes a live schedule and publishes the resulting detail state through
 * observable LiveData.
 */
package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLiveState
import com.melvero.mca.go.common.usecases.UseCase
import com.melvero.mca.gvpclient.model.LiveSchedule

interface LiveDetailUseCase : UseCase {
    val auraState: LiveData<AuraDetailLiveState>

    operator fun invoke(schedule: LiveSchedule)
}
