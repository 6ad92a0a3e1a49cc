/*
 * Starts activities directly through the private start helper, which attaches the extras and the
 * single-top, clear-top and no-animation flags, plus NEW_TASK when the context is not an Activity.
 * Only postThematicEvent goes through EventBus instead. openChannelHome uses ChannelManager's tree
 * to decide which screen fits a channel, and it may end in openThematicChannel.
 */
package com.melvero.mca.go.eventbus.dispatchers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.catchup.activities.CatchupActivity
import com.melvero.mca.go.channelhome.activities.ChannelHomeActivity
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.eventbus.events.ThematicEvent
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.go.thematic.activities.ThematicActivity
import com.melvero.mca.go.thematic.models.ThematicExtras
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel
import org.greenrobot.eventbus.EventBus

/**
 * Facade that opens the channel screens (thematic, channel home, catch-up grid) or posts the
 * request on the BUS for the screen frame to open it.
 */
object NavigationDispatcher {

    @JvmStatic
    fun openThematicChannel(context: Context, channel: ItaasChannel?, subchannel: ItaasChannel?, eventType: AnalyticsEventType) {
        // A null channel opens nothing.
        channel ?: return
        val extras = Bundle()
        // Both ids travel in one ThematicExtras, and a missing subchannel is sent as -1.
        extras.putParcelable("extraTA", ThematicExtras.create(channel.id, subchannel?.id ?: -1L))
        start(context, ThematicActivity::class.java, extras)
    }

    @JvmStatic
    fun postThematicEvent(category: ItaasChannel?, subcategory: ItaasChannel?, eventType: AnalyticsEventType) {
        EventBus.getDefault().post(ThematicEvent(category, subcategory, eventType))
    }

    /**
     * A channel with subchannels opens its channel home; one without opens its thematic screen,
     * as its parent's subchannel when it has a parent in the tree.
     */
    @JvmStatic
    fun openChannelHome(context: Context, channel: ItaasChannel?, eventType: AnalyticsEventType, pageIndex: Int) {
        channel ?: return
        val subchannels = ChannelManager.getInstance(context).getSubchannels(channel.id)
        // A null subchannel list counts the same as an empty one: the channel is a leaf. For
        // example, a leaf whose parentChannelId names a known channel P opens P's thematic screen
        // with the leaf as subchannel; a leaf without a known parent opens its own thematic
        // screen.
        if (subchannels.isNullOrEmpty()) {
            val parent = ChannelManager.getInstance(context).getChannel(channel.parentChannelId)
            if (parent != null) openThematicChannel(context, parent, channel, eventType) else openThematicChannel(context, channel, null, eventType)
        } else {
            val extras = Bundle()
            extras.putLong("channelID", channel.id)
            start(context, ChannelHomeActivity::class.java, extras)
        }
    }

    @JvmStatic
    fun openCatchup(channelId: Long) {
        val extras = Bundle()
        extras.putLong("channelId", channelId)
        // This call uses the application context, which is not an Activity, so start adds
        // NEW_TASK.
        start(PayTVApplication.getAppContext(), CatchupActivity::class.java, extras)
    }

    private fun start(context: Context, clazz: Class<*>, extras: Bundle) {
        val intent = Intent(context, clazz)
        intent.putExtras(extras)
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and closes what lies
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
