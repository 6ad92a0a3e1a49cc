/*
 * Click callback for a landscape cover that, when invoked, passes the catalog item it was built
 * with to the holder's onClickOptions. The detail handler always acts on that bound item.
 */
package com.melvero.mca.go.aura.adapters

import com.melvero.mca.gvpclient.model.itaas.ItaasCompanyProducer
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

internal class LandscapeCoverDetailClick(
        private val producer: ItaasCompanyProducer,
        private val holder: LandscapeCoverViewHolder,
        private val item: ItaasGenericCatalogItem,
        private val position: Int,
        private val items: List<ItaasGenericCatalogItem>
) : () -> Unit {
    override fun invoke() {
        holder.onClickOptions(item)
    }
}
