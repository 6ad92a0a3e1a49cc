package com.melvero.mca.go.channelhome.activities

import android.os.Bundle
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.BaseActivity

/**
 * The home screen of a channel that has subchannels; its title is the channel's.
 */
class ChannelHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelManager = ChannelManager.getInstance(this)
        val channel = channelManager.getChannel(intent.getLongExtra("channelID", -1L))
        channelManager.currentChannel = channel
        selectHomeDrawerItem(channel?.title)
    }

    override fun networkConnectedCallback(): Boolean = true
}
