/*
 * Shows search results in a RecyclerView, one row per title. setItems replaces the adapter's own
 * copy of the list and redraws every row. Each bind fills the cover and title and sets a click
 * that sends the item, its uxReference and the row position to ContentTracker.openVoDDetail.
 */
package com.melvero.mca.go.search.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.go.common.widgets.layouts.MovieCoverLayout
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import ec.movistar.go.R

/**
 * The titles found by a search, one row each with its cover and title; a row opens the title's detail.
 */
class SearchResultsAdapter : RecyclerView.Adapter<SearchResultsAdapter.ResultViewHolder>() {

    private val items = ArrayList<ItaasVodCatalogItem>()

    fun setItems(results: List<ItaasVodCatalogItem>) {
        // Copying means later changes to the caller's list don't change the rows until setItems
        // runs again.
        items.clear()
        items.addAll(results)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ResultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false))

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = items[position]
        // The cover is drawn at the size its layout params give it in item_search_result.
        holder.cover.setView(item, holder.cover.layoutParams.width, holder.cover.layoutParams.height)
        holder.title.text = item.title
        holder.itemView.setOnClickListener {
            // position is captured when the row is bound; setItems rebinds every row, so it
            // matches the current list.
            ContentTracker.openVoDDetail(item, null, item.uxReference, AnalyticsEventType.UNKNOWN, position, AnalyticsContentType.UNKNOWN)
        }
    }

    class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: MovieCoverLayout = view.findViewById(R.id.cover_search_result)
        val title: TextView = view.findViewById(R.id.title_search_result)
    }
}
