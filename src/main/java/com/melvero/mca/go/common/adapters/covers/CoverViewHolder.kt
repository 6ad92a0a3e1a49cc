/*
 * Base for RecyclerView holders that draw one cover. The caller passes setView the item, cover
 * width, an optional controller, the position and the parent's analytics type.
 */
package com.melvero.mca.go.common.adapters.covers

import android.support.v7.widget.RecyclerView
import android.view.View
import com.melvero.mca.go.common.controllers.cover.CoverController
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.tagging.model.AnalyticsContentType

/**
 * Holder of one cover of a list of playable items.
 */
abstract class CoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Does nothing here; subclasses may override it to prepare for a new cover width.
     */
    open fun reset(coverWidth: Int) {}

    abstract fun setView(vodItem: VodPlayableItem, coverWidth: Int, listener: CoverController?, position: Int, parentType: AnalyticsContentType)
}
