/*
 * This is the step between the episodes request and the related-contents request. Each received
 * episode is wrapped, and the list goes into an EpisodesRelatedContentsListener along with the
 * unchanged season and current episode. The manager then uses that listener for the next request.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Receives the episodes of a season and asks for their related contents.
 */
class GetEpisodesListener(private val owner: DetailManagerImpl, private val season: ItaasSeason, private val episode: CurrentEpisode?) : GvpRequestListener<GVPPaginatedList<ItaasEpisode>>() {

	override fun onGvpSuccess(response: GVPPaginatedList<ItaasEpisode>?) {
		DetailManagerImpl.logEntry()
		// A null response or list gives no episodes, which still leads to a related-contents
		// request for the season's pid alone.
		val episodes = response?.list.orEmpty().map { D2PItaasEpisode(it) }
		DetailManagerImpl.getEpisodesRelatedContents(owner, EpisodesRelatedContentsListener(owner, episodes, episode, season))
	}

	override fun onGvpFailure(exception: GvpException?) {
		DetailManagerImpl.logEntry()
		// The callbacks get onFailure and the chain stops here.
		DetailManagerImpl.getListener(owner)?.onFailure()
	}
}
