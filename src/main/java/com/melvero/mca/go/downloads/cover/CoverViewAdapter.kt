/*
 * Holds a list of option labels, inflates each row as a bare TextView and sends a tapped row's
 * label to the ItemOptionListener. Calling update replaces the whole list and redraws every row,
 * so callers pass the full set of options each time.
 */
package com.melvero.mca.go.downloads.cover

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import ec.movistar.go.R

/**
 * The labels of the download actions, one row each; a tap reports the row's label.
 */
class CoverViewAdapter(private val listener: ItemOptionListener) : RecyclerView.Adapter<CoverViewAdapter.OptionViewHolder>() {

    private var options: List<String> = emptyList()

    fun update(options: List<String>) {
        this.options = options
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size

    /**
     * The row layout's root must be a TextView, or this cast throws when the first row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_action_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.text.text = option
        // The listener is set again on every bind, so a recycled row reports the label it shows
        // now, not the one it was first bound to.
        holder.text.setOnClickListener { listener.onItemClicked(option) }
    }

    class OptionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
