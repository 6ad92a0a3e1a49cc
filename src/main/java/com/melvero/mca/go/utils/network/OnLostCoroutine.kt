/*
 * When invoked, sets the monitor's state to CONNECTTION_OFF_STATE, on the main thread.
 */
package com.melvero.mca.go.utils.network

class OnLostCoroutine(
        private val monitor : ConnectionStateMonitor) {

    operator fun invoke() {
        monitor.stateLiveData.value = CONNECTTION_OFF_STATE
    }

}
