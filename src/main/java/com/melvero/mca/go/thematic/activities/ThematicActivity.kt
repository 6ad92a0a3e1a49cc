package com.melvero.mca.go.thematic.activities

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.melvero.mca.go.channels.ChannelContents
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.common.device.ThematicHelper
import com.melvero.mca.go.epg.filters.ChannelCategoryItem
import com.melvero.mca.go.home.adapters.carousels.RecommendationAdapter
import com.melvero.mca.go.thematic.adapters.ThematicAdapter
import com.melvero.mca.go.thematic.models.ThematicExtras
import com.melvero.mca.go.thematic.models.ThematicItem

/**
 * The screen of a thematic channel (a catalogue category) and, when given, one of its
 * subcategories; its title is the channel's. The filter lists the channel categories and the
 * channel's subchannels: a category narrows the titles to the channel's of that category
 * (catalogue children of "<channel pid>_<CATEGORY>"), a subchannel to the subchannel's.
 */
class ThematicActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.getParcelableExtra<ThematicExtras>("extraTA")
        if (extras != null) {
            val channelManager = ChannelManager.getInstance(this)
            val category = channelManager.getChannel(extras.channelId)
            val channel = channelManager.getChannel(extras.subchannelId) ?: category
            channelManager.currentChannel = channel
            selectHomeDrawerItem(channel?.title)
            category ?: return

            val subchannels = channelManager.getSubchannels(category.id).orEmpty()
            val titles = ChannelContents.titlesRow(this, channel!!.pid)
            val filter = RecyclerView(this)
            filter.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            val items = ThematicHelper.categoriesToItems(ThematicHelper.categories, this) + ThematicHelper.channelsToItems(subchannels)
            ThematicHelper.setupRecyclerView(filter, ThematicAdapter(items) { item: ThematicItem ->
                val pid = if (item is ChannelCategoryItem) "${category.pid}_${item.category.name}" else subchannels.first { it.id == item.id }.pid
                ChannelContents.loadTitles(pid, titles.adapter as RecommendationAdapter)
            }, this)
            ChannelContents.show(this, listOf(filter, titles))
        }
    }

    override fun networkConnectedCallback(): Boolean = true
}
