package com.melvero.mca.go.usercontent

import android.content.Context
import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesManager
import com.melvero.mca.gvpclient.GVPSessionResultListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Listener de peticiones de timestamp
 */
class MovieTagsTimestampListener(private val context: Context, private val manager: UserCurrentEpisodesManager) : GVPSessionResultListener {

    /**
     * Petición del timestamp con éxito y con respuesta afirmativa
     * @param timestamp nuevo timestamp del usuario
     */
    override fun onSessionUpdated(timestamp: Long) {
        // Nuestro timestamp es local, guardamos la fecha actual
        UserContentManager.setUserTimestamp(System.currentTimeMillis() / 1000)
        // Tags are requested against the GvpClient user timestamp, not the local time stored just
        // above.
        UserContentManager.getUserMovieTags(context, manager, GvpClient.getUserTimestamp())
    }

    /**
     * Petición del timestamp con éxito y con respuesta negativa
     */
    override fun onSessionReady() {
        // Nuestro timestamp es local, guardamos la fecha actual
        UserContentManager.setUserTimestamp(System.currentTimeMillis() / 1000)
        // El timestamp de tags es posterior o igual al de usuario
        if (UserContentManager.getMovieTagsTimestamp() >= GvpClient.getUserTimestamp()
                && UserContentManager.getMovieTags() != null) {
            // Notificamos los tags de películas alojados en memoria
            manager.onUserCurrentEpisodesSuccess(UserContentManager.getMovieTags())
        } else {
            // El timestamp de tags es anterior o no hay tags en memoria
            UserContentManager.getUserMovieTags(context, manager, GvpClient.getUserTimestamp())
        }
    }

    /**
     * Error en la comprobación del timestamp del usuario. Notificamos el error
     */
    override fun onSessionError(exception: GvpException) {
        // Timestamp check errors reach the manager through its episodes failure callback.
        manager.onUserCurrentEpisodesFailed()
    }
}
