/*
 * Contract for a use case that acts on a catalogue item through invoke and exposes no state.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.common.usecases.UseCase
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

interface AuraExternalCatchupUseCase : UseCase {

    operator fun invoke(item: ItaasGenericCatalogItem)
}
