package com.melvero.mca.go.usercontent

import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesListener
import com.melvero.mca.gvpclient.model.CurrentEpisode

/**
 * Listener de descarga de episodios activos
 */
class CurrentEpisodesListener : UserCurrentEpisodesListener {

    /**
     * Descarga con éxito
     * @param userCurrentEpisodes lista de currentEpisodes descargada
     */
    override fun onUserCurrentEpisodesSuccess(userCurrentEpisodes: List<CurrentEpisode>) {
        // Both outcomes only end loading; the downloaded list is not used here.
        UserContentManager.finishLoading()
    }

    /**
     * Error en la descarga
     */
    override fun onUserCurrentEpisodesFailed() {
        UserContentManager.finishLoading()
    }
}
