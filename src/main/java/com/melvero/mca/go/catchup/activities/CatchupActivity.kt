package com.melvero.mca.go.catchup.activities

import android.os.Bundle
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.BaseActivity

/**
 * The catch-up grid of a channel; its title is the channel's.
 */
class CatchupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelManager = ChannelManager.getInstance(this)
        val channel = channelManager.getChannel(intent.getLongExtra("channelId", -1L))
        channelManager.currentChannel = channel
        selectHomeDrawerItem(channel?.title)
    }

    override fun networkConnectedCallback(): Boolean = true
}
