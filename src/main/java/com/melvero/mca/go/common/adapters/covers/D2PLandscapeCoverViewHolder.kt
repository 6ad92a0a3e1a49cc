package com.melvero.mca.go.common.adapters.covers

import android.view.View
import ec.movistar.go.R.id as ViewIds
import com.melvero.mca.go.common.controllers.cover.CoverController
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.layouts.D2PLandscapeCoverLayout
import com.melvero.mca.go.tagging.model.AnalyticsContentType

/**
 * View Holder para carátulas en formato horizontal.
 */
class D2PLandscapeCoverViewHolder(itemView: View) : CoverViewHolder(itemView), D2PCoverViewHolder {

    private var currentState: String? = null

    /**
     * Only clears the layout. coverWidth is not used here because setView passes the width to this
     * layout on every bind.
     */
    override fun reset(coverWidth: Int) {
        itemView.findViewById<D2PLandscapeCoverLayout>(ViewIds.widget_cover_landscape).clearViews()
    }

    override fun setView(vodItem: VodPlayableItem, coverWidth: Int, listener: CoverController?, position: Int, parentType: AnalyticsContentType) {
        // Stores the download state, or null when the item has no download info.
        currentState = vodItem.getDownloadItemInfo()?.state
        itemView.findViewById<D2PLandscapeCoverLayout>(ViewIds.widget_cover_landscape).setView(vodItem, coverWidth, listener, position, parentType)
    }

    /**
     * Rebinds only the download-to-play part of the layout and refreshes the stored state the same
     * way setView does.
     */
    override fun setD2PView(vodItem: VodPlayableItem) {
        currentState = vodItem.getDownloadItemInfo()?.state
        itemView.findViewById<D2PLandscapeCoverLayout>(ViewIds.widget_cover_landscape).setD2PView(vodItem)
    }
}
