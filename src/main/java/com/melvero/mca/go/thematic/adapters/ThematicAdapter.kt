/*
 * Binds each ThematicItem's title to an inflated TextView row and calls onSelected with that item
 * on tap; onSelected does nothing by default.
 */
package com.melvero.mca.go.thematic.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.go.thematic.models.ThematicItem
import ec.movistar.go.R

/**
 * The entries of the thematic filter, one row each with its name; a tap selects the entry.
 */
class ThematicAdapter(private val items: List<ThematicItem>, private val onSelected: (ThematicItem) -> Unit = {}) : RecyclerView.Adapter<ThematicAdapter.ThematicViewHolder>() {

    override fun getItemCount() = items.size

    // The root of the item_filterform layout must be a TextView, or the cast throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ThematicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filterform, parent, false) as TextView)

    override fun onBindViewHolder(holder: ThematicViewHolder, position: Int) {
        holder.text.text = items[position].title
        // The click listener is set on every bind because recycled holders are reused for other
        // positions; the position is captured when the row is bound.
        holder.text.setOnClickListener { onSelected(items[position]) }
    }

    class ThematicViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
