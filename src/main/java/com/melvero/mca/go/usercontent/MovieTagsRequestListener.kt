package com.melvero.mca.go.usercontent

import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesManager
import com.melvero.mca.gvpclient.model.MovieTag
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Listener de descarga de tags de películas
 */
class MovieTagsRequestListener(private val manager: UserCurrentEpisodesManager, private val timestamp: Long) : GvpRequestListener<GVPPaginatedList<MovieTag>>() {

    /**
     * Descarga con éxito
     * Notificamos el éxito a través del manager que lo ha solicitado
     * @param response lista paginada de tags descargada
     */
    override fun onGvpSuccess(response: GVPPaginatedList<MovieTag>?) {
        // Loading is finished first, on both success and failure.
        UserContentManager.finishLoading()
        val msg = "[getUserMovieTagsRequest.onGvpRequestSuccess] response[$response]"
        // The timestamp is updated and the cached tags replaced even if the response is null.
        UserContentManager.setMovieTagsTimestamp(timestamp);
        UserContentManager.setMovieTags(ArrayList<MovieTag>());
        // A null response or page list leaves the new cached list empty, and the manager receives
        // that empty list.
        response?.list?.let { UserContentManager.getMovieTags()?.addAll(it) }
        // Tags are delivered through the manager's episodes success callback.
        manager.onUserCurrentEpisodesSuccess(UserContentManager.getMovieTags())
    }

    /**
     * Error en la descarga. Notificamos el error
     */
    override fun onGvpFailure(exception: GvpException?) {
        UserContentManager.finishLoading()
        manager.onUserCurrentEpisodesFailed()
    }
}
