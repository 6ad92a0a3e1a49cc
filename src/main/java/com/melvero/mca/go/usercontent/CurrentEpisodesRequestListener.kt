package com.melvero.mca.go.usercontent

import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class CurrentEpisodesRequestListener(private val timestamp: Long) : GvpRequestListener<List<CurrentEpisode>>() {

    /**
     * Petición de episodios activos realizada con éxito
     * Actualizamos la lista de episodios activos y su correspondiente timestamp en
     * memoria y notificamos el éxito
     * @param list lista con resultados de la búsqueda
     */
    override fun onGvpSuccess(list: List<CurrentEpisode>?) {
        // The timestamp is stored even when the response list is null.
        UserContentManager.setCurrentEpisodesTimestamp(timestamp)
        // A fresh list replaces the cached one, so old entries never survive a successful request.
        // A null response leaves an empty list.
        UserContentManager.setCurrentEpisodes(ArrayList<CurrentEpisode>())
        if (list != null) {
            UserContentManager.getCurrentEpisodes()?.addAll(list)
        }
        UserContentManager.notifyCurrentEpisodes()
    }

    /**
     * Petición errónea. Notificamos el error
     * @param exception excepción lanzada
     */
    override fun onGvpFailure(exception: GvpException?) {
        // On failure the cached list and its timestamp stay as they were.
        UserContentManager.notifyCurrentEpisodesFailure()
    }

}
