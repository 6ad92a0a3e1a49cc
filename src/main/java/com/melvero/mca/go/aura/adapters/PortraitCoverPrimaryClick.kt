/*
 * Callback that, when invoked, passes the catalog item bound at creation to the portrait cover
 * holder's onClickCover, the primary cover action.
 */
package com.melvero.mca.go.aura.adapters

import com.melvero.mca.gvpclient.model.itaas.ItaasCompanyProducer
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

internal class PortraitCoverPrimaryClick(
        private val producer: ItaasCompanyProducer,
        private val holder: PortraitCoverViewHolder,
        private val item: ItaasGenericCatalogItem,
        private val items: List<ItaasGenericCatalogItem>
) : () -> Unit {
    override fun invoke() {
        holder.onClickCover(item)
    }
}
