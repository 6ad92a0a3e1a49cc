/*
 * This is the last request in the episode chain. The related-contents answer is copied into a new
 * list and given, together with this listener, to a background task. A completion listener that
 * also holds this listener is registered for when the task ends. The episodes, current episode and
 * season are public so the manager can build the request pids from them.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasRelatedContent
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Receives the related contents of a season and its episodes and attaches them in the background;
 * the episodes are delivered when that is done.
 */
class EpisodesRelatedContentsListener(val manager: DetailManagerImpl, val episodes: List<D2PItaasEpisode>,
                                      val episode: CurrentEpisode?, val season: ItaasSeason?) : GvpRequestListener<GVPPaginatedList<ItaasRelatedContent>>() {

	override fun onGvpSuccess(response: GVPPaginatedList<ItaasRelatedContent>?) {
		DetailManagerImpl.logEntry()
		// A null response or list gives an empty list, so the background task is still started,
		// with no related contents.
		val relatedContents = ArrayList<ItaasRelatedContent>(response?.list ?: emptyList())
		GvpClient.runInBackground(EpisodesRelatedContentsTask(this, relatedContents), EpisodeCompletionListener(this))
	}

	override fun onGvpFailure(exception: GvpException?) {
		DetailManagerImpl.logEntry()
		// On failure the callbacks, if present, get onFailure, and no episodes are passed on from
		// here.
		DetailManagerImpl.getListener(manager)?.onFailure()
	}
}
