/*
 * Drawer entry for search. It reuses the primary item's layout and view holder and takes the
 * SEARCH section's identifier. It is not selectable, so tapping it leaves the current highlight in
 * place.
 */
package com.melvero.mca.go.common.drawer.model

import android.view.View
import com.melvero.mca.go.common.drawer.section.DrawerSection
import ec.movistar.go.R

/**
 * The drawer's search entry: it opens the toolbar's search box and is never selected.
 */
class SearchDrawerItem : DrawerItem<SearchDrawerItem, PrimaryDrawerItem.ViewHolder>() {

    init {
        viewType = VIEW_TYPE_SEARCH
        section = DrawerSection.SEARCH
        withIdentifier(DrawerSection.SEARCH.id)
        withSelectable(false)
    }

    override fun getType(): Int {
        return VIEW_TYPE_SEARCH
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_drawer_list_primary
    }

    override fun getViewHolder(v: View): PrimaryDrawerItem.ViewHolder {
        return PrimaryDrawerItem.ViewHolder(v)
    }

    override fun bindView(viewHolder: PrimaryDrawerItem.ViewHolder?, payloads: MutableList<Any>?) {
        super.bindView(viewHolder, payloads)
        // The name is shown as plain text, and the arrow is hidden because the entry has no
        // sub-items.
        viewHolder?.titleView?.text = this.name.text.toString()
        viewHolder?.arrowView?.visibility = View.INVISIBLE
    }
}
