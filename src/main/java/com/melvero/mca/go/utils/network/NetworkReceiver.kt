/*
 * Broadcast receiver that recomputes the network state from the active network's info on each
 * broadcast and publishes it through read-only LiveData.
 */
package com.melvero.mca.go.utils.network

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melvero.mca.go.common.device.NetworkUtils

/**
 * Publishes the network state on each CONNECTIVITY_ACTION broadcast (before Lollipop).
 */
class NetworkReceiver : BroadcastReceiver() {

    private val mutableState = MutableLiveData<NetworkReceiverState>()

    val stateLiveData: LiveData<NetworkReceiverState> = mutableState

    override fun onReceive(context: Context, intent: Intent) {
        val info = NetworkUtils.getActiveNetworkInfo(context)
        // A connected network gives a ConnectedState that records whether it is Wi-Fi. Anything
        // else gives the shared disconnected object.
        mutableState.value = if (NetworkUtils.isNetworkConnected(info)) ConnectedState(NetworkUtils.isWifiConnected(info)) else CONNECTTION_OFF_STATE
    }
}
