/*
 * Declares a use case that takes a generic catalog item and publishes a VOD detail state through
 * observable LiveData.
 */
package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.common.usecases.UseCase
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

interface SeriesDetailUseCase : UseCase {
    val auraState: LiveData<AuraDetailVODState>

    operator fun invoke(item: ItaasGenericCatalogItem)
}
