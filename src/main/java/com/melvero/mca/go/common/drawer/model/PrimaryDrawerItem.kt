/*
 * Defines the top-level drawer row. It declares the primary view type and layout and builds a
 * ViewHolder that looks up the row's views. bindView then fills those views from the item's name,
 * colour resource, sub-items and expanded and selected state. Any view missing from the layout is
 * null, and the safe calls skip it.
 */
package com.melvero.mca.go.common.drawer.model

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ec.movistar.go.R

class PrimaryDrawerItem : DrawerItem<PrimaryDrawerItem, PrimaryDrawerItem.ViewHolder>() {

    /**
     * Sets the default colour of the colour strip before any bind.
     */
    init {
        mColorResource = R.color.background_menu_on
    }

    /**
     * The row's title, colour strip, expand arrow and background.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView? = view.findViewById(R.id.title_drawer_item)
        val colorView: View? = view.findViewById(R.id.color_drawer_item)
        val arrowView: ImageView? = view.findViewById(R.id.arrow_drawer_item)
        val backgroundView: View? = view.findViewById(R.id.background_drawer_item)
    }

    override fun getType(): Int {
        return VIEW_TYPE_PRIMARY_ITEM
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_drawer_list_primary
    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(viewHolder: ViewHolder?, payloads: MutableList<Any>?) {
        super.bindView(viewHolder, payloads)

        // TEXTO/TITULO
        viewHolder?.titleView?.text = this.name.text.toString().toUpperCase()

        // COLOR
        viewHolder?.colorView?.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context,
                mColorResource))

        // ARROW
        val visibilityArrow = when {
            // With no sub-items the arrow is INVISIBLE rather than GONE, so it still takes its
            // space in the row.
            this.subItems == null || this.subItems.isEmpty() -> View.INVISIBLE
            else -> View.VISIBLE
        }

        viewHolder?.arrowView?.visibility = visibilityArrow

        val selectedArrow = when (expanded) {
            true -> R.drawable.menu_arrow_up
            else -> R.drawable.menu_arrow_down
        }
        viewHolder?.arrowView?.setImageResource(selectedArrow)

        // BACKGROUND
        val selectedBackground = when (isSelected) {
            // isSelected is the library's selection state, not the selected field from DrawerItem.
            // A selected row with sub-items keeps the plain background_menu, and only a selected
            // leaf row gets background_menu_on. For example, a selected parent with two children
            // shows background_menu.
            true -> when {
                this.subItems != null && this.subItems.isNotEmpty() -> R.color.background_menu
                else -> R.color.background_menu_on
            }
            else -> R.color.background_menu
        }
        viewHolder?.backgroundView?.setBackgroundResource(selectedBackground)
    }
}
