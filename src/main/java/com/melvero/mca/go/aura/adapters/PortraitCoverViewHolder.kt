package com.melvero.mca.go.aura.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

/**
 * Row of a portrait VoD cover in the assistant's results, with what its options button and its cover do.
 */
class PortraitCoverViewHolder(view: View,
         val onClickOptions: (ItaasGenericCatalogItem) -> Unit,
         val onClickCover: (ItaasGenericCatalogItem) -> Unit) : RecyclerView.ViewHolder(view)
