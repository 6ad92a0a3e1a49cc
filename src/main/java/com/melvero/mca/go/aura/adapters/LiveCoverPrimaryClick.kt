/*
 * Callback that, when invoked, passes its bound catalog item to the live cover holder's
 * onClickCover, the primary cover action.
 */
package com.melvero.mca.go.aura.adapters

import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

internal class LiveCoverPrimaryClick(
        private val holder: LiveCoverViewHolder,
        private val item: ItaasGenericCatalogItem,
        private val catalogDatabase: ChannelDatabase
) : () -> Unit {
    override fun invoke() {
        holder.onClickCover(item)
    }
}
