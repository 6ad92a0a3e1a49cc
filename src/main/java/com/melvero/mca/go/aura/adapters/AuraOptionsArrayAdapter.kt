/*
 * Shows Aura option strings in a list, one row each, and can cut the rows down to a leading
 * subset. showOptions swaps the array that getView and getCount read, then asks the view to
 * redraw.
 */
package com.melvero.mca.go.aura.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import ec.movistar.go.R

/**
 * Adapter for Aura options
 */
class AuraOptionsArrayAdapter(context: Context, val values: Array<String>) : ArrayAdapter<String>(context, 0, values) {

    private var list: Array<String> = values

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val option = list[position]
        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_aura_option, parent, false)

        val textView: DecoratorTextView = view.findViewById(R.id.textView_option)
        textView.text = option

        return view
    }

    /**
     * Counts the trimmed list rather than the full values given to the superclass, so rows past
     * the cut are never requested.
     */
    override fun getCount(): Int = list.size

    // Shows the first maxOptions values, or all of them when maxOptions is null
    fun showOptions(maxOptions: Int? = null) {
        // With five values and maxOptions 2, rows 0 and 1 remain. A count above values.size makes
        // copyOfRange throw.
        val finalList = maxOptions?.let { values.copyOfRange(0, it) } ?: values
        list = finalList
        notifyDataSetChanged()
    }
}
