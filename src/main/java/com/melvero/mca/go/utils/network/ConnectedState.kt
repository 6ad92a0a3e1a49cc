/*
 * Connectivity state that records whether the active connection is Wi-Fi.
 */
package com.melvero.mca.go.utils.network

class ConnectedState(val isWifiConnected: Boolean) : NetworkReceiverState() {

}
