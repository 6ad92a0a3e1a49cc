package com.melvero.mca.go.thematic.activities

import android.os.Bundle
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.thematic.models.ThematicExtras

/**
 * The screen of a thematic channel (a catalogue category) and, when given, one of its
 * subcategories; its title is the channel's.
 */
class ThematicActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.getParcelableExtra<ThematicExtras>("extraTA")
        if (extras != null) {
            val channelManager = ChannelManager.getInstance(this)
            val channel = channelManager.getChannel(extras.subchannelId) ?: channelManager.getChannel(extras.channelId)
            channelManager.currentChannel = channel
            selectHomeDrawerItem(channel?.title)
        }
    }

    override fun networkConnectedCallback(): Boolean = true
}
