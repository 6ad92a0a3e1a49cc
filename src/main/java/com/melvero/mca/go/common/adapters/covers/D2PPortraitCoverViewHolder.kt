/*
 * Binds a portrait video-on-demand cover by delegating to the D2PVoDCoverLayout found in the item
 * view. reset clears that layout and resizes it to the given width. setView and setD2PView record
 * the item's download state, which is null when the item has no download info, and pass the item
 * on to the layout.
 */
package com.melvero.mca.go.common.adapters.covers

import android.view.View
import ec.movistar.go.R.id as ViewIds
import com.melvero.mca.go.common.controllers.cover.CoverController
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.layouts.D2PVoDCoverLayout
import com.melvero.mca.go.tagging.model.AnalyticsContentType

/**
 * View Holder para carátulas de vídeo bajo demanda.
 */
class D2PPortraitCoverViewHolder(itemView: View) : CoverViewHolder(itemView), D2PCoverViewHolder {

    private var currentState: String? = null

    /**
     * The cover is sized only here, so setView ignores its own coverWidth argument and relies on
     * reset having run first.
     */
    override fun reset(coverWidth: Int) {
        val coverView = itemView.findViewById<D2PVoDCoverLayout>(ViewIds.widget_cover_vod)
        coverView.reset()
        coverView.setSize(coverWidth)
    }

    override fun setView(vodItem: VodPlayableItem, coverWidth: Int, listener: CoverController?, position: Int, parentType: AnalyticsContentType) {
        // Stores the download state, or null when the item has no download info.
        currentState = vodItem.getDownloadItemInfo()?.state
        itemView.findViewById<D2PVoDCoverLayout>(ViewIds.widget_cover_vod).setView(vodItem, listener, position, parentType)
    }

    /**
     * Rebinds only the download-to-play part of the cover and refreshes the stored state the same
     * way setView does.
     */
    override fun setD2PView(vodItem: VodPlayableItem) {
        currentState = vodItem.getDownloadItemInfo()?.state
        itemView.findViewById<D2PVoDCoverLayout>(ViewIds.widget_cover_vod).setD2PView(vodItem)
    }
}
