package com.melvero.mca.go.common.navigation

import android.content.Context
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.eventbus.events.ThematicEvent
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import org.greenrobot.eventbus.EventBus

/**
 * Opens app screens from places that hold no activity of the frame: the request goes on the BUS.
 */
object Navigator {

    /** Opens the screen of the catalogue channel with this id. */
    @JvmStatic
    fun openChannel(context: Context?, channelId: Long) {
        val channel = ChannelManager.getInstance(context).getChannel(channelId) ?: return
        EventBus.getDefault().post(ThematicEvent(channel, null, AnalyticsEventType.UNKNOWN))
    }
}
