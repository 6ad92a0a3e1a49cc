/*
 * Requests for a VoD detail run one after another through the GVP client. Each call here starts
 * one request and hands its answer to a listener object built with this manager as owner. The
 * companion functions are the steps those listeners can call to start the next request. Because
 * they take the owner as a parameter, listeners reach its callbacks and context without holding
 * them separately. Seasons are asked for by a series pid, with an optional current episode naming
 * what to select.
 */
package com.melvero.mca.go.common.detail.callbacks

import android.content.Context
import com.melvero.mca.go.common.helpers.detail.DetailCallbacks
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.catalog.ChildrenRequest
import com.melvero.mca.gvpclient.catalog.ContentIdRequest
import com.melvero.mca.gvpclient.catalog.VodCatalogRequest
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasContentType
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList
import com.melvero.mca.gvpclient.request.itaas.relatedcontent.ItaasRelatedContentRequests
import com.melvero.mca.gvpclient.request2.GvpResponse
import org.codehaus.jackson.type.TypeReference
import java.lang.ref.WeakReference

/**
 * Loads a VoD detail: the item by its id, then by its kind the movie's related contents, or the
 * seasons of its series and the episodes of the chosen season; results reach the callbacks.
 */
class DetailManagerImpl(context: Context, private val listener: DetailCallbacks) : DetailManager {

	/**
	 * A weak reference: whoever reaches the context through getTagging gets null once the context
	 * has been collected, rather than keeping it alive.
	 */
	private val contextReference = WeakReference(context)

	/**
	 * Entry point for a content id: the content-id request's answer goes to GetMoviePidListener,
	 * which gets this manager as owner.
	 */
	override fun getMoviePid(contentPid: Long) {
		logEntry()
		GvpClient.execute(ContentIdRequest(GvpClient.getConfiguration(), contentPid), GetMoviePidListener(this))
	}

	override fun getEpisodes(seasonData: ItaasSeason) {
		// Asks for the season's episodes with no current episode passed along.
		getEpisodes(this, seasonData, null)
	}

	companion object {

		/** The helpers build their log lines where they are; nothing is written. */
		fun logEntry() {}

		/**
		 * The manager's fields are private, so listener classes reach the callbacks and the
		 * context only through these two accessors.
		 */
		fun getListener(owner: DetailManagerImpl): DetailCallbacks? = owner.listener

		fun getTagging(owner: DetailManagerImpl): Context? = owner.contextReference.get()

		/**
		 * Loads the catalog item of one pid, sent as a one-element list.
		 */
		fun getMoviePid(owner: DetailManagerImpl, pid: String) {
			GvpClient.execute(VodCatalogRequest(GvpClient.getConfiguration(), listOf(pid)), GetMovieListener(owner))
		}

		/**
		 * Asks for the related contents of the movie's pid alone; the movie itself travels to the
		 * listener with the request.
		 */
		fun getMovieRelatedContents(owner: DetailManagerImpl, movie: ItaasVodCatalogItem) {
			GvpClient.execute(ItaasRelatedContentRequests.getRelatedContent(GvpClient.getConfiguration(), listOf(movie.pid)),
					GetMovieRelatedContentsListener(owner, movie))
		}

		fun getSeriesSeasons(owner: DetailManagerImpl, series: ItaasVodCatalogItem) {
			requestSeasons(owner, series.pid, null)
		}

		/** The seasons of a season's series, that season chosen. */
		fun getSeasons(owner: DetailManagerImpl, season: ItaasVodCatalogItem) {
			// A season's own id serves as seasonId, and episodeId is 0. For example, seriesId 12
			// and id 34 send the request to the series pid built from 12, with CurrentEpisode(12,
			// 34, 0).
			requestSeasons(owner, seriesPid(season), currentEpisode(season.seriesId, season.id, 0))
		}

		/** The seasons of an episode's series, the episode's season chosen. */
		fun getEpisode(owner: DetailManagerImpl, episode: ItaasVodCatalogItem) {
			requestSeasons(owner, seriesPid(episode), currentEpisode(episode.seriesId, episode.seasonId, episode.id))
		}

		fun getEpisodes(owner: DetailManagerImpl, season: ItaasSeason, episode: CurrentEpisode?) {
			// Asks for the season's children of the episode content type. The anonymous
			// TypeReference subclass keeps the full generic response type that Jackson needs for
			// parsing.
			val request = ChildrenRequest<ItaasEpisode>(GvpClient.getConfiguration(), season.pid, ItaasContentType.EPISODE.value(),
					object : TypeReference<GvpResponse<List<GVPPidPaginatedList<ItaasEpisode>>>>() {})
			GvpClient.execute(request, GetEpisodesListener(owner, season, episode))
		}

		/** The related contents of the season and of its episodes. */
		fun getEpisodesRelatedContents(owner: DetailManagerImpl, listener: EpisodesRelatedContentsListener) {
			// The pids are the season's pid first, when there is a season, then each episode's pid
			// in list order. With no season and no episodes the list is empty and is still passed
			// to the request.
			val pids = listOfNotNull(listener.season?.pid) + listener.episodes.map { it.episode.pid }
			GvpClient.execute(ItaasRelatedContentRequests.getRelatedContent(GvpClient.getConfiguration(), pids), listener)
		}

		private fun requestSeasons(owner: DetailManagerImpl, seriesPid: String, episode: CurrentEpisode?) {
			val request = ChildrenRequest<ItaasSeason>(GvpClient.getConfiguration(), seriesPid, ItaasContentType.SEASON.value(),
					object : TypeReference<GvpResponse<List<GVPPidPaginatedList<ItaasSeason>>>>() {})
			GvpClient.execute(request, GetSeasonsListener(owner, episode))
		}

		/**
		 * The series content-type prefix is followed directly by the numeric series id, with no
		 * separator.
		 */
		private fun seriesPid(item: ItaasVodCatalogItem) = "${ItaasContentType.SERIE.value()}${item.seriesId}"

		private fun currentEpisode(seriesId: Long, seasonId: Long, episodeId: Long) = CurrentEpisode().apply {
			this.seriesId = seriesId
			this.seasonId = seasonId
			this.episodeId = episodeId
		}
	}
}
