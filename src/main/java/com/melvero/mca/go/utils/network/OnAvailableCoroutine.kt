/*
 * When invoked, sets the monitor's state to connected, with the Wi-Fi flag from
 * NetworkUtils.isWifiConnected(info), on the main thread.
 */
package com.melvero.mca.go.utils.network

import android.net.NetworkInfo
import com.melvero.mca.go.common.device.NetworkUtils

class OnAvailableCoroutine(
        private val monitor: ConnectionStateMonitor,
        private val info: NetworkInfo
) {
    operator fun invoke() {
        monitor.stateLiveData.value = ConnectedState(NetworkUtils.isWifiConnected(info))
    }

}
