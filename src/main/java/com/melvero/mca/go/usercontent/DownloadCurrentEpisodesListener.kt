package com.melvero.mca.go.usercontent

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Listener de la petición de sesión para descargar los episodios activos del usuario
 */
class DownloadCurrentEpisodesListener(private val timestamp: Long) : GVPSessionListener {

    /**
     * Error durante la petición de sesión. Notificamos el error
     * @param e excepción lanzada
     */
    override fun onError(e: GvpException) {
        // A failed session is reported through the same failure path as a failed episodes
        // download.
        UserContentManager.notifyCurrentEpisodesFailure()
    }

    /**
     * Petición de sesión realizada con éxito. Descargamos los episodios activos del usuario
     * @param session sesión GVP
     */
    override fun onSession(session: GvpSession) {
        // The timestamp is carried into the download unchanged.
        UserContentManager.downloadCurrentEpisodes(session, timestamp)
    }
}
