package com.melvero.mca.go.usercontent

import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesManager
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Listener de la petición de sesión para descargar los tags de películas del usuario
 */
class DownloadMovieTagsListener(private val manager: UserCurrentEpisodesManager, private val timestamp: Long) : GVPSessionListener {

    /**
     * Error durante la petición de sesión. Notificamos el error
     * @param e excepción lanzada
     */
    override fun onError(e: GvpException) {
        // A session failure reaches the manager through its episodes failure callback, like a
        // failed tag download.
        manager.onUserCurrentEpisodesFailed()
    }

    /**
     * Petición de sesión realizada con éxito. Descargamos los tags de películas del usuario
     * @param session sesión GVP
     */
    override fun onSession(session: GvpSession) {
        // The same manager receives the eventual tag result, and the timestamp is carried into the
        // download.
        UserContentManager.downloadMovieTags(session, manager, timestamp)
    }
}
