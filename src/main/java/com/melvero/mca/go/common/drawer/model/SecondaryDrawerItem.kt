/*
 * Sub-item of an expandable drawer entry, drawn with the primary item's layout and view holder.
 * NavigationDrawerFragment gives it its section, page index and parent identifier.
 */
package com.melvero.mca.go.common.drawer.model

import android.view.View
import ec.movistar.go.R

/**
 * A sub-item of an expandable drawer entry (the pages of My TV); [subItemIndex] is its page.
 */
class SecondaryDrawerItem : DrawerItem<SecondaryDrawerItem, PrimaryDrawerItem.ViewHolder>() {

    init {
        viewType = VIEW_TYPE_SECONDARY_ITEM
    }

    override fun getType(): Int {
        return VIEW_TYPE_SECONDARY_ITEM
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_drawer_list_primary
    }

    override fun getViewHolder(v: View): PrimaryDrawerItem.ViewHolder {
        return PrimaryDrawerItem.ViewHolder(v)
    }

    override fun bindView(viewHolder: PrimaryDrawerItem.ViewHolder?, payloads: MutableList<Any>?) {
        super.bindView(viewHolder, payloads)
        viewHolder?.titleView?.text = this.name.text.toString()
        viewHolder?.arrowView?.visibility = View.INVISIBLE
        // The background follows the selected flag, so each rebind after a selection change
        // repaints it.
        viewHolder?.backgroundView?.setBackgroundResource(if (selected) R.color.background_menu_on else R.color.background_menu)
    }
}
