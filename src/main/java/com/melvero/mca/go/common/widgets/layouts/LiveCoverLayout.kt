package com.melvero.mca.go.common.widgets.layouts

import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.LiveChannel

/**
 * What the live covers read of a channel: its mode in the user's channel map.
 */
object LiveCoverLayout {

    /**
     * A channel missing from the channel database is inactive.
     */
    @JvmStatic
    fun getChannelMode(channelId: Long, database: ChannelDatabase): LiveChannel.LiveChannelMode =
            database.getChannel(channelId)?.mode ?: LiveChannel.LiveChannelMode.INACTIVE
}
