/*
 * Contract for a use case that takes a catalogue item through invoke and exposes the resulting
 * detail-screen state as LiveData.
 */
package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.common.usecases.UseCase
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

interface AuraDetailUseCase : UseCase {

    val auraState : LiveData<AuraDetailVODState>

    operator fun invoke(item: ItaasGenericCatalogItem)
}
