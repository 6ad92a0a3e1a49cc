package com.melvero.mca.go.profiles

import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel
import com.melvero.mca.gvpclient.model.type.ExtensionType

/**
 * The user's personal channels (profiles) in the drawer: choosing one makes it the current channel
 * without leaving the screen.
 */
object ProfileUtils {

    @JvmStatic
    fun isProfileItem(channel: ItaasChannel?): Boolean =
            channel != null && ExtensionType.fromInt(channel.extensionType) == ExtensionType.PERSONAL

    @JvmStatic
    fun selectProfile(channel: ItaasChannel?) {
        ChannelManager.getInstance(PayTVApplication.getAppContext()).currentChannel = channel
    }
}
