package com.melvero.mca.go.common.helpers.detail

import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem

/**
 * What DetailManagerImpl loads for a VoD detail, and its errors: onError when the item can't be
 * loaded, onFailure when its seasons or episodes can't.
 */
interface DetailCallbacks {

    fun onItemLoaded(catalogItem: ItaasVodCatalogItem)

    fun onSeasonsLoaded(seasons: ArrayList<ItaasSeason>, seasonSelected: ItaasSeason?)

    fun onEpisodesLoaded(episodes: List<D2PItaasEpisode>, episode: CurrentEpisode?, relevantSeason: ItaasSeason?)

    fun onError()

    fun onFailure()
}
