/*
 * Handles a tap on a search result by posting a details state to the shared view model: live items
 * open live details, and all others open VoD details.
 */
package com.melvero.mca.go.aura.fragments

import android.view.View
import com.melvero.mca.go.aura.viewmodel.state.AuraStateLiveDetails
import com.melvero.mca.go.aura.viewmodel.state.AuraStateVodDetails
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

/**
 * Posts the details state of the selected result
 */
internal class ResultItemClick(private val resultsFragment: AuraResultsFragment, private val view: View) : (ItaasGenericCatalogItem) -> Unit {
    override fun invoke(genericItem: ItaasGenericCatalogItem) {
        // The branch depends only on isLive, not on the item's movie type.
        if (genericItem.isLive()) {
            resultsFragment.viewModel.run { setState(AuraStateLiveDetails(genericItem)) }
        } else {
            resultsFragment.viewModel.run { setState(AuraStateVodDetails(genericItem)) }
        }
    }
}
