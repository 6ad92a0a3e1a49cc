/*
 * Turns default-network callbacks into LiveData states. Each event is posted to a main-thread
 * handler, which invokes OnAvailableCoroutine or OnLostCoroutine with this monitor.
 */
package com.melvero.mca.go.utils.network

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Publishes the default network's state (Lollipop and later); the states are set on the main thread.
 */
class ConnectionStateMonitor(private val context: Context) : ConnectivityManager.NetworkCallback() {

    val stateLiveData = MutableLiveData<NetworkReceiverState>()

    /**
     * Callbacks arrive off the main thread, so posting here lets the state be set on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A network whose info can't be read is ignored, and no state is posted.
        val info = manager.getNetworkInfo(network) ?: return
        handler.post { OnAvailableCoroutine(this, info)() }
    }

    override fun onLost(network: Network) {
        handler.post { OnLostCoroutine(this)() }
    }
}
