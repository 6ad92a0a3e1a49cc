/*
 * A recycler adapter over a replaceable list of elements; each row inflates item_aura_help and
 * shows one element's text in textView_option.
 */
package com.melvero.mca.go.aura.fragments

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.aura.model.AlfredElement
import ec.movistar.go.R

/**
 * The example phrases of the help screen, one row each.
 */
class HelpAdapter : RecyclerView.Adapter<HelpAdapter.HelpViewHolder>() {

    /**
     * Starts empty, so no rows appear until a list is set; assigning a new list does not by itself
     * notify the adapter.
     */
    var elements: List<AlfredElement> = emptyList()

    class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.textView_option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpViewHolder =
            HelpViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_aura_help, parent, false))

    override fun onBindViewHolder(holder: HelpViewHolder, position: Int) {
        holder.text.text = elements[position].text
    }

    override fun getItemCount(): Int = elements.size
}
