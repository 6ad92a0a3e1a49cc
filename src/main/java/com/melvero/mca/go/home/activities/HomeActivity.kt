package com.melvero.mca.go.home.activities

import android.os.Bundle
import com.melvero.mca.go.channel.ChannelsListener
import com.melvero.mca.go.channels.ChannelContents
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.eventbus.dispatchers.NavigationDispatcher
import com.melvero.mca.go.player.helpers.PlayerDialogs
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel

/**
 * The home screen the app opens after login: the screen frame with the logo in the toolbar and
 * the drawer's home entry selected. It shows the channels the drawer lists (the tree's main
 * channels), each one's name (a tap opens it) over the row of its titles.
 */
class HomeActivity : BaseActivity(), ChannelsListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarImage()
        onChannelsLoaded(null)
        // The splash found a newer version than this supported install: it is recommended once.
        if (savedInstanceState == null && intent.getBooleanExtra("key_new_update_available", false)) {
            PlayerDialogs.showVersionUpdateDialog(this)
        }
    }

    /** The channel tree, once the drawer has it. */
    override fun onChannelsLoaded(channels: List<ItaasChannel>?) {
        ChannelContents.show(this, ChannelContents.channelRows(this, ChannelManager.getInstance(this).getMainChannels()) {
            NavigationDispatcher.openChannelHome(this, it, AnalyticsEventType.UNKNOWN, -1)
        })
    }

    override fun onError() {
    }

    /** Back from the last detail page, the toolbar shows Home's logo again. */
    override fun onEmptyAction() {
        showToolbarImage()
    }

    override fun onStart() {
        super.onStart()
        selectHomeItem()
    }

    override fun networkConnectedCallback(): Boolean = true

    companion object {
        /**
         * The session was just opened by the login, so the first resume does not renew its token.
         */
        @JvmStatic
        fun getBundle(): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("extra_login", true)
            return bundle
        }
    }
}
