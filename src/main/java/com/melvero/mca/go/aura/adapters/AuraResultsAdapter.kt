/*
 * Shows catalog results in a RecyclerView, drawing each item as one of four cover layouts: live,
 * portrait VoD, landscape or L7D. getItemViewType picks a numeric view type from the item's pid,
 * commercialization type and image URLs, and onCreateViewHolder inflates the layout for that
 * number. onBindViewHolder resets the cover views, then fills them, casting the item to the
 * interface that layout needs. updateModel keeps the user rights and turns them into the
 * subscriptions list that binding passes to VoD, landscape and L7D covers.
 */
package com.melvero.mca.go.aura.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.LongSparseArray
import android.view.ViewGroup
import com.melvero.mca.go.common.widgets.CommercializationIconView
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView
import com.melvero.mca.go.common.widgets.layouts.AuraL7DCoverLayout
import com.melvero.mca.go.common.widgets.layouts.AuraLandscapeCoverLayout
import com.melvero.mca.go.common.widgets.layouts.AuraLiveCoverLayout
import com.melvero.mca.go.common.widgets.layouts.AuraVoDCoverLayout
import com.melvero.mca.go.common.widgets.layouts.LiveCoverLayout
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.home.adapters.recyclerAdapters.BaseRecyclerAdapter
import com.melvero.mca.go.utils.gone
import com.melvero.mca.gvpclient.cache.DistributorEntityProvider
import com.melvero.mca.gvpclient.cache.ItaasProducerProvider
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.interfaces.ChannelItem
import com.melvero.mca.gvpclient.model.interfaces.L7DItem
import com.melvero.mca.gvpclient.model.interfaces.LogoItem
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.type.CommercializationType
import ec.movistar.go.R
import java.util.ArrayList

/**
 * Every view holder gets both click callbacks; coverWidth goes to the base class and is read back
 * through getCoverWidth on each bind.
 */
class AuraResultsAdapter(context: Context, coverWidth: Int,
                         onClickOptions: (ItaasGenericCatalogItem) -> Unit,
                         onClickCover: (ItaasGenericCatalogItem) -> Unit) :
        BaseRecyclerAdapter<ItaasGenericCatalogItem>(context, coverWidth) {

    companion object {

        val TAG = AuraResultsAdapter::class.java.simpleName
    }

    //region Variables

    // Cover views management
    private val epgResolver = ChannelDatabase.open(context)
    /**
     * Maps a live item's id to the cover layout that bound it. Binding the same item again
     * overwrites its entry.
     */
    private val liveCoverLayouts = LongSparseArray<AuraLiveCoverLayout>()

    // Subscription info management
    private var subscriptions: List<Subscription> = ArrayList()
    /**
     * Filled only by updateModel, which clears it and copies the new rights in before
     * subscriptions is rebuilt from it.
     */
    private val userRights: MutableList<UserRight> = ArrayList()

    // Callback functions
    private val onClickCover: (ItaasGenericCatalogItem) -> Unit
    private val onClickOptions: (ItaasGenericCatalogItem) -> Unit

    //endregion

    init {

        this.onClickOptions = onClickOptions
        this.onClickCover = onClickCover
    }

    //region Creation Functions.

    // View types: 2 live, 3 portrait VoD, 4 landscape, 6 L7D
    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                // View type numbers here must match those returned by getItemViewType; any
                // unlisted value falls through to the portrait layout.
                6 -> L7DViewHolder(getReturnView(R.layout.item_cover_l7d_aura, root), onClickOptions, onClickCover)
                2 -> LiveCoverViewHolder(getReturnView(R.layout.item_cover_live_aura, root), onClickOptions, onClickCover)
                3 -> PortraitCoverViewHolder(getReturnView(R.layout.item_cover_vod_aura, root), onClickOptions, onClickCover)
                4 -> LandscapeCoverViewHolder(getReturnView(R.layout.item_cover_landscape_aura, root), onClickOptions, onClickCover)
                else -> PortraitCoverViewHolder(getReturnView(R.layout.item_cover_vod_aura, root), onClickOptions, onClickCover)
            }

    /**
     * Rules are checked in order and the first match wins. An item whose pid contains "LSC" gets 2
     * even if it is also NETWORK_CATCHUP. A non-live, non-catchup item with only a landscape URL
     * gets 4.
     */
    override fun getItemViewType(position: Int): Int =
            when {
                // Positions at or past itemCount get the portrait type without calling getItem.
                position >= itemCount -> 3
                else -> {
                    val item = getItem(position)
                    when {
                        item.pid.contains("LSC") -> 2
                        item.getCommercializationType() == CommercializationType.NETWORK_CATCHUP -> 6
                        else -> {
                            when {
                                // Portrait (3) only when both the editorial and the landscape URL
                                // are null or empty; either one present gives landscape (4). The
                                // non-short-circuit `and` evaluates both checks.
                                item.editorialImageUrl.isNullOrEmpty() and item.landscapeCoverImageUrl.isNullOrEmpty() -> 3
                                else -> 4
                            }
                        }
                    }
                }
            }

    //endregion

    //region Binding Functions

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Get "ItaasGenericCatalogItem" instance
        val item = getItem(position)
        // A null item skips binding, so the holder is left untouched.
        if (item != null) {

            // The item must implement the interface its holder's layout expects (VoDItem,
            // LiveSchedule or L7DItem); otherwise the cast in that branch throws.
            when (holder) {

                is LandscapeCoverViewHolder -> {

                    // Reset view state so it starts from scratch
                    (holder.itemView.findViewById<AuraLandscapeCoverLayout>(R.id.widget_cover_landscape).findViewById<CommercializationIconView>(R.id.image_commercialization_icon_landscape)).gone()
                    (holder.itemView.findViewById<AuraLandscapeCoverLayout>(R.id.widget_cover_landscape).findViewById<CoverImageView>(R.id.image_cover_landscape)).clearCover()
                    (holder.itemView.findViewById<AuraLandscapeCoverLayout>(R.id.widget_cover_landscape).findViewById<DecoratorTextView>(R.id.text_title_cover_landscape)).setText("")
                    (holder.itemView.findViewById<AuraLandscapeCoverLayout>(R.id.widget_cover_landscape).findViewById<DecoratorTextView>(R.id.text_duration_cover_landscape)).setText("")

                    // Fill the data
                    val coverWidth = getCoverWidth()
                    // The producer looked up by provider id is cast as a nullable LogoItem, so a
                    // missing producer passes null. The landscape layout takes the width through
                    // setView rather than setSize.
                    holder.itemView.findViewById<AuraLandscapeCoverLayout>(R.id.widget_cover_landscape)?.setView(item as VoDItem, ItaasProducerProvider.getProducer(item.getProviderId()) as LogoItem?, coverWidth, subscriptions)
                    // Both listeners capture this bind's item, so a recycled holder's clicks
                    // report the item bound last.
                    holder.itemView.findViewById<AuraLandscapeCoverLayout>(R.id.widget_cover_landscape)?.setOnOptionsClickListener { holder.onClickOptions(item) }
                    holder.itemView.findViewById<AuraLandscapeCoverLayout>(R.id.widget_cover_landscape)?.setOnCoverClickListener { holder.onClickCover(item) }
                }
                is PortraitCoverViewHolder -> {

                    // Cover width can be specified
                    val coverWidth = getCoverWidth()

                    // Reset view state so it starts from scratch
                    holder.itemView.findViewById<AuraVoDCoverLayout>(R.id.widget_cover_vod).reset()
                    // Reset comes before setSize and setView, so a recycled view never keeps the
                    // previous item's content or size.
                    holder.itemView.findViewById<AuraVoDCoverLayout>(R.id.widget_cover_vod).setSize(coverWidth)

                    // Fill the data
                    holder.itemView.findViewById<AuraVoDCoverLayout>(R.id.widget_cover_vod)?.setView(item as VoDItem, ItaasProducerProvider.getProducer(item.getProviderId()) as LogoItem?, subscriptions)
                    // Options and cover clicks go to the callbacks the holder got from the
                    // constructor.
                    holder.itemView.findViewById<AuraVoDCoverLayout>(R.id.widget_cover_vod)?.setOnOptionsClickListener { holder.onClickOptions(item) }
                    holder.itemView.findViewById<AuraVoDCoverLayout>(R.id.widget_cover_vod)?.setOnCoverClickListener { holder.onClickCover(item) }
                }
                is LiveCoverViewHolder -> {

                    // Cover width can be specified
                    val coverWidth = getCoverWidth()

                    // Reset view state so it starts from scratch
                    holder.itemView.findViewById<AuraLiveCoverLayout>(R.id.widget_cover_live).showPlaceholder()
                    // showPlaceholder clears the previous item's content before the new size and
                    // data are applied.
                    holder.itemView.findViewById<AuraLiveCoverLayout>(R.id.widget_cover_live).setSize(coverWidth)

                    // Fill the data
                    holder.itemView.findViewById<AuraLiveCoverLayout>(R.id.widget_cover_live)?.setView(item as LiveSchedule, LiveCoverLayout.getChannelMode(item.channelId, epgResolver), epgResolver)
                    // Live covers report the LiveSchedule item itself to both callbacks.
                    holder.itemView.findViewById<AuraLiveCoverLayout>(R.id.widget_cover_live)?.setOnOptionsClickListener { holder.onClickOptions(item) }
                    holder.itemView.findViewById<AuraLiveCoverLayout>(R.id.widget_cover_live)?.setOnCoverClickListener { holder.onClickCover(item) }

                    // Associate the view with the item's id
                    liveCoverLayouts.put(item.id, holder.itemView.findViewById<AuraLiveCoverLayout>(R.id.widget_cover_live))
                }
                is L7DViewHolder -> {

                    // Reset view state so it starts from scratch
                    (holder.itemView.findViewById<AuraL7DCoverLayout>(R.id.widget_cover_l7d).findViewById<CommercializationIconView>(R.id.image_commercialization_icon_cover_l7d)).gone()
                    (holder.itemView.findViewById<AuraL7DCoverLayout>(R.id.widget_cover_l7d).findViewById<CoverImageView>(R.id.image_cover_l7d)).clearCover()
                    (holder.itemView.findViewById<AuraL7DCoverLayout>(R.id.widget_cover_l7d).findViewById<DecoratorTextView>(R.id.text_title_cover_l7d)).setText("")

                    // Cover width can be specified
                    val coverWidth = getCoverWidth()
                    // The distributor entity is cast as a nullable ChannelItem, so an unknown
                    // distributor passes null. The width is given here, after the title, image and
                    // icon were cleared above.
                    holder.itemView.findViewById<AuraL7DCoverLayout>(R.id.widget_cover_l7d)?.setView(item as L7DItem,
                            DistributorEntityProvider.getDistributorEntity(item.getDistributor()) as ChannelItem?,
                            coverWidth,
                            false,
                            subscriptions)
                    // Listeners are set after setView, so they always refer to the item just
                    // bound.
                    holder.itemView.findViewById<AuraL7DCoverLayout>(R.id.widget_cover_l7d)?.setOnOptionsClickListener { holder.onClickOptions(item) }
                    holder.itemView.findViewById<AuraL7DCoverLayout>(R.id.widget_cover_l7d)?.setOnCoverClickListener { holder.onClickCover(item) }
                }
            }
        }
    }

    //endregion

    //region Model Management

    fun updateModel(list: List<ItaasGenericCatalogItem>?, userRights: List<UserRight>?) {

        // With null rights, the stored rights and subscriptions stay as they were and only the
        // item list changes.
        if (userRights != null) {

            // Updates to make to user rights information
            this.userRights.clear()
            this.userRights.addAll(userRights)
            // Subscriptions are rebuilt before super.updateModel, so any binding that follows uses
            // the new rights. toList passes the cache a separate copy of the stored list.
            subscriptions = UserRightsCache.toSubscriptions(this.userRights.toList())
        }

        // Update the model
        super.updateModel(list)
    }

    //endregion
}
