/*
 * Process-wide holder of the network monitor and the download manager. Building an instance
 * registers a ConnectionStateMonitor as the default network callback, and networkState exposes
 * that monitor's LiveData. The instance is cached in the companion and replaced when a caller's
 * application context differs from the cached one.
 */
package com.melvero.mca.go.utils

import android.arch.lifecycle.LiveData
import android.content.Context
import android.net.ConnectivityManager
import com.melvero.mca.go.data.downloads.DownloadManager
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import com.melvero.mca.go.utils.network.ConnectionStateMonitor
import com.melvero.mca.go.utils.network.NetworkReceiverState

/**
 * Hands the screens the app-wide services: the network state and the download manager.
 */
class ServiceLocator private constructor(private val context: Context) {

    private val monitor = ConnectionStateMonitor(context)

    /** The default network's state, published as it changes. */
    val networkState: LiveData<NetworkReceiverState> = monitor.stateLiveData

    init {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(monitor)
    }

    fun isNetworkMonitorEnabled(): Boolean = true

    /**
     * Throws NullPointerException if the injector has no download manager yet.
     */
    fun getDownloadManager(): DownloadManager = DownloadManagerInjector.downloadManager!!

    companion object {
        private var instance: ServiceLocator? = null

        /**
         * Compares application contexts, so callers passing different activities of one app share
         * an instance.
         */
        @JvmStatic
        fun getInstance(context: Context): ServiceLocator =
                instance?.takeIf { it.context == context.applicationContext }
                        ?: ServiceLocator(context.applicationContext).also { instance = it }
    }
}
