package com.melvero.mca.go.usercontent

import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesManager
import com.melvero.mca.gvpclient.model.MovieTag
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request.GVPRequestListener
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

/**
 * Listener de descarga de tags de películas
 */
class MovieTagsRequestListener(private val manager: UserCurrentEpisodesManager, private val timestamp: Long) : GVPRequestListener<GVPPaginatedList<MovieTag>>() {

    /**
     * Descarga con éxito
     * Notificamos el éxito a través del manager que lo ha solicitado
     * @param response lista paginada de tags descargada
     */
    override fun onGvpRequestSuccess(response: GVPPaginatedList<MovieTag>?) {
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
    override fun onGvpRequestFailure(exception: GVPClientException?) {
        UserContentManager.finishLoading()
        manager.onUserCurrentEpisodesFailed()
    }
}
