/*
 * Carries one ItaasGenericCatalogItem as an AuraState, shaped like the live-details state.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

class AuraStateVodDetails(val item: ItaasGenericCatalogItem) : AuraState()
