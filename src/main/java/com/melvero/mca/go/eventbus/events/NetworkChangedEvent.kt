package com.melvero.mca.go.eventbus.events

import android.net.NetworkInfo

/**
 * Tells that the device moved to another network.
 */
data class NetworkChangedEvent(val networkInfo: NetworkInfo)
