package com.melvero.mca.go.channelhome.activities

import android.os.Bundle
import com.melvero.mca.go.channels.ChannelContents
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.eventbus.dispatchers.NavigationDispatcher
import com.melvero.mca.go.tagging.model.AnalyticsEventType

/**
 * The home screen of a channel that has subchannels; its title is the channel's. It shows the
 * channel's titles, then each subchannel's name (a tap opens it: a catch-up grid for catch-up
 * channels, else its channel home) over the row of its titles.
 */
class ChannelHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelManager = ChannelManager.getInstance(this)
        val channel = channelManager.getChannel(intent.getLongExtra("channelID", -1L))
        channelManager.currentChannel = channel
        selectHomeDrawerItem(channel?.title)
        channel ?: return

        val rows = ChannelContents.channelRows(this, channelManager.getSubchannels(channel.id).orEmpty()) { subchannel ->
            if (channelManager.catchupChannels.any { it.id == subchannel.id }) {
                NavigationDispatcher.openCatchup(subchannel.id)
            } else {
                NavigationDispatcher.openChannelHome(this, subchannel, AnalyticsEventType.UNKNOWN, -1)
            }
        }
        ChannelContents.show(this, listOf(ChannelContents.titlesRow(this, channel.pid)) + rows)
    }

    override fun networkConnectedCallback(): Boolean = true
}
