/*
 * RecyclerView adapter that shows languages as single-choice rows. selected holds the checked
 * position, and tapping a row moves it and redraws every row, so one row at most stays checked.
 */
package com.melvero.mca.go.utils.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.data.downloads.LanguageDataRemote

/**
 * One checkable row per language (its name); a tap selects that row, the first is selected at start.
 */
class LanguagesAdapter : RecyclerView.Adapter<LanguagesAdapter.LanguageHolder>() {
    private var items: List<LanguageDataRemote> = emptyList()
    /**
     * Index into items that setItems resets to 0, so the first language is checked after each new
     * list.
     */
    private var selected = 0

    /**
     * Null when the list is empty, because getOrNull returns null for an index out of range.
     */
    val selectedItem: LanguageDataRemote? get() = items.getOrNull(selected)

    fun setItems(languages: List<LanguageDataRemote>) {
        items = languages
        selected = 0
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageHolder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val code = items[position].language
        // A row with no language code shows an empty label.
        holder.view.text = code?.let { DeviceUtils.getLanguageName(it) } ?: ""
        holder.view.isChecked = position == selected
        holder.view.setOnClickListener {
            // Uses the holder's position at tap time, not the position captured when the row was
            // bound.
            selected = holder.adapterPosition
            notifyDataSetChanged()
        }
    }

    class LanguageHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)
}
