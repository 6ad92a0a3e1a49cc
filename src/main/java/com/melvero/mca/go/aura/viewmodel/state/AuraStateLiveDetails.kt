/*
 * Carries one ItaasGenericCatalogItem as an AuraState, exposed through its item property.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

class AuraStateLiveDetails(val item: ItaasGenericCatalogItem) : AuraState()
