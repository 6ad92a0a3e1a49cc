package com.melvero.mca.go.channels

import android.content.Context
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel

/**
 * The catalogue's channel tree (main channels, their subchannels and the catch-up channels), kept
 * once loaded for the drawer and the navigation.
 */
class ChannelManager private constructor() {

    private val channels = LinkedHashMap<Long, ItaasChannel>()

    /** The channel whose screen is showing. */
    @JvmField
    var currentChannel: ItaasChannel? = null

    /** Channels that open a catch-up grid. */
    var catchupChannels: List<ItaasChannel> = emptyList()

    fun setChannels(list: List<ItaasChannel>) {
        channels.clear()
        list.forEach { channels[it.id] = it }
    }

    fun getChannel(id: Long): ItaasChannel? = channels[id]

    fun containsChannel(id: Long): Boolean = channels.containsKey(id)

    /** A main channel hangs from no other channel of the tree. */
    fun isMainChannel(id: Long): Boolean {
        val channel = channels[id] ?: return false
        return !channels.containsKey(channel.parentChannelId)
    }

    fun getMainChannels(): List<ItaasChannel> = channels.values.filter { isMainChannel(it.id) }

    fun getSubchannels(id: Long): List<ItaasChannel>? =
            if (channels.containsKey(id)) channels.values.filter { it.parentChannelId == id } else null

    fun clear() {
        channels.clear()
        catchupChannels = emptyList()
        currentChannel = null
    }

    companion object {
        private val instance = ChannelManager()

        @JvmStatic
        fun getInstance(context: Context?): ChannelManager = instance
    }
}
