/*
 * Reacts to network-state updates. It records on the download manager whether downloads may go
 * ahead, then either requests a GVP session, whose listener starts or resumes downloads, or marks
 * the manager as paused by the network. Last of all, it asks the manager to refresh its paused
 * state.
 */
package com.melvero.mca.go.data.downloads

import android.arch.lifecycle.Observer
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.utils.network.ConnectedState
import com.melvero.mca.go.utils.network.NetworkReceiverState
import com.melvero.mca.go.data.downloads.util.PausedByNetState
import com.melvero.mca.gvpclient.GvpClient

/**
 * Observador de los cambios de estado de red que inicia, reanuda o pausa las descargas.
 * @property [manager] Manager de las descargas desde donde es llamado este observador.
 */
internal class NetworkObserver<T> (internal val manager: DownloadManagerImpl): Observer<Any> {

    override fun onChanged(t: Any?) {

        // The cast lets null through, but any other non-null type throws ClassCastException.
        val networkReceiverState: NetworkReceiverState? = t as NetworkReceiverState?

        val stateMessage = "[networkObserver] = $networkReceiverState"

        // For example, a connection on mobile data while mobile downloads are disallowed gives
        // false. A null state or any state that is not ConnectedState also gives false.
        manager.isNetworkConnected = (networkReceiverState is ConnectedState)
                && (networkReceiverState.isWifiConnected || PayTVConfiguration.isDownloadOverMobileAllowed())

        val connectedMessage = "[networkObserver] = ${manager.isNetworkConnected}"

        if (manager.isNetworkConnected) {

            // When no GVP session is running, a manager that is not paused is marked paused by
            // network state. A manager that is already paused keeps its existing cause.
            if (manager.isGvpSessionRunning) {

                GvpClient.requestSession(manager.context, GvpSessionListener(this))

            } else { if (!manager.isPaused) manager.pausedBy = PausedByNetState else { val pausedMessage = "[networkObserver] items are already paused by ${manager.pausedBy?.name}" } }
        }

        // This runs on every change, whether or not the network is usable.
        manager.updatePausedState()
    }

}
