/*
 * Holds the state shared by navigation drawer rows built on the material drawer library's
 * BaseDrawerItem: the target activity, channel data, expand and select flags, colour and icon
 * resources, section and view type. PrimaryDrawerItem sets the colour resource and reports the
 * primary view type.
 */
package com.melvero.mca.go.common.drawer.model

import android.support.v7.widget.RecyclerView
import com.mikepenz.materialdrawer.model.BaseDrawerItem
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel
import com.melvero.mca.go.common.drawer.section.DrawerSection

abstract class DrawerItem<T, VH : RecyclerView.ViewHolder> : BaseDrawerItem<T, VH>() {

    var activityClass: Class<*>? = null
    var navData: ItaasChannel? = null
    var subItemIndex: Int = 0
    var parentId: Long = 0L
    var expanded: Boolean = false
    var selected: Boolean = false
    var needsRefresh: Boolean = false
    var tvType: Int? = null

    protected var mColorResource: Int = 0
    protected var mIconResource: Int = 0
    @JvmField
    var section: DrawerSection = DrawerSection.HOME
    protected val VIEW_TYPE_PRIMARY_ITEM = 0
    protected val VIEW_TYPE_SECONDARY_ITEM = 1
    protected val VIEW_TYPE_SEARCH = 2

    protected var viewType: Int = VIEW_TYPE_PRIMARY_ITEM

    /**
     * Returns this so the call can be chained after construction.
     */
    fun withTvType(tvType: Int): DrawerItem<T, VH> {
        this.tvType = tvType
        return this
    }
}
