package com.melvero.mca.go.usercontent

import android.content.Context
import com.melvero.mca.gvpclient.GVPSessionResultListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Listener de peticiones de timestamp del usuario para los episodios activos
 */
class UserTimestampListener(private val context: Context) : GVPSessionResultListener {

    /**
     * Cambio en el timestamp de usuario (los episodios activos han cambiado)
     * @param timestamp nuevo timestamp del usuario
     */
    override fun onSessionUpdated(timestamp: Long) {
        // Loading is finished before the new download is requested.
        UserContentManager.finishLoading()
        // Nuestro timestamp es local, guardamos la fecha actual
        UserContentManager.setUserTimestamp(System.currentTimeMillis() / 1000)
        // The request is keyed to the GvpClient user timestamp, not to the local time stored just
        // above.
        UserContentManager.getUserCurrentEpisodes(context, GvpClient.getUserTimestamp())
    }

    /**
     * El timestamp del usuario se mantiene (los episodios activos no han cambiado)
     */
    override fun onSessionReady() {
        // The cached list is reused only if it exists and its timestamp is not older than the user
        // timestamp. For example, cached 1000 and user 1000 notifies the cache, while user 1001
        // downloads again.
        UserContentManager.finishLoading()
        // Nuestro timestamp es local, guardamos la fecha actual
        UserContentManager.setUserTimestamp(System.currentTimeMillis() / 1000)
        // El timestamp de episodios activos es posterior o igual al de usuario
        if (UserContentManager.getCurrentEpisodesTimestamp() >= GvpClient.getUserTimestamp()
                && UserContentManager.getCurrentEpisodes() != null) {
            // Notificamos los episodios activos del usuario alojados en memoria
            UserContentManager.notifyCurrentEpisodes()
        } else {
            // El timestamp de episodios activos es anterior o no hay episodios en memoria
            UserContentManager.getUserCurrentEpisodes(context, GvpClient.getUserTimestamp())
        }
    }

    /**
     * Error en la comprobación del timestamp del usuario. Notificamos el error
     */
    override fun onSessionError(exception: GvpException) {
        // Loading is finished on this outcome too, before the failure is reported.
        UserContentManager.finishLoading()
        UserContentManager.notifyCurrentEpisodesFailure()
    }
}
