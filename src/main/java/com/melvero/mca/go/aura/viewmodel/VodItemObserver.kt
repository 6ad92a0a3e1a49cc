/*
 * Observes detail-VoD states for one catalog item and turns each into a view model action. A
 * PlayState starts playback as a movie, an ExternalCatchupState splits on whether the item is
 * Amazon content, and every other state loads the VoD detail. All of these calls reuse the item's
 * trackID and uxReference.
 */
package com.melvero.mca.go.aura.viewmodel

import android.arch.lifecycle.Observer
import com.melvero.mca.go.amazon.AmazonDelegate
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.aura.viewmodel.state.ExternalCatchupState
import com.melvero.mca.go.aura.viewmodel.state.PlayState
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.type.MediaType

class VodItemObserver(private val viewModel: AuraViewModel,
                      private val item: ItaasGenericCatalogItem) : Observer<AuraDetailVODState> {
    override fun onChanged(state: AuraDetailVODState?) {
        // A null state also reaches the else branch, so it loads the detail too.
        when (state) {
            is PlayState -> viewModel.playVoD(state.playableItem, MediaType.MOVIE,
                    item.trackID, item.uxReference)
            is ExternalCatchupState -> {
                // Only Amazon content loads the VoD detail; anything else opens the item details
                if(AmazonDelegate.isAmazonContent(item as VoDItem)){
                    viewModel.loadVoDDetail(item, item.trackID, item.uxReference)
                } else viewModel.openExternalCatchup(item)
            }
            else -> viewModel.loadVoDDetail(item as VoDItem, item.trackID, item.uxReference)
        }
    }
}
