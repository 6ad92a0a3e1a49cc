/*
 * Handles a catalog lookup by branching on the first returned item's movie type to start follow-up
 * requests on the manager. A movie loads its related contents, and a series is reported and then
 * loads its seasons. A season or an episode loads its own data and also requests its parent series
 * by pid. An empty response, a failure or any other type ends in onError, and analytics is tracked
 * for every non-empty response.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.gvpclient.model.itaas.ItaasContentType
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.model.type.MovieType
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class GetMovieListener(private val owner: DetailManagerImpl) : GvpRequestListener<List<ItaasVodCatalogItem>>() {

	override fun onGvpSuccess(response: List<ItaasVodCatalogItem>?) {
		var log: String
		DetailManagerImpl.logEntry()
		// Only the first item is used, and any extra items are ignored.
		if (null != response && !response.isEmpty()) {
			val itaasCatalogItem = response[0]

			DetailManagerImpl.logEntry()
			log = "[getMovie.onGvpRequestSuccess] pid: ${itaasCatalogItem.pid} title: ${itaasCatalogItem.title} type: ${itaasCatalogItem.movieType.name}"

			var isTypeKnown = true

			when (itaasCatalogItem.movieType) {
				MovieType.MOVIE -> DetailManagerImpl.getMovieRelatedContents(owner, itaasCatalogItem)

				MovieType.SERIES -> {
					val listener = DetailManagerImpl.getListener(owner)
					listener?.onItemLoaded(itaasCatalogItem)
					DetailManagerImpl.getSeriesSeasons(owner, itaasCatalogItem)
				}

				MovieType.SEASON -> {
					DetailManagerImpl.getSeasons(owner, itaasCatalogItem)
					// The series pid is built by prefixing the SERIE content-type value to
					// seriesId.
					DetailManagerImpl.getMoviePid(owner, "${ItaasContentType.SERIE.value()}${itaasCatalogItem.seriesId}")
				}
				MovieType.EPISODE -> {
					DetailManagerImpl.getEpisode(owner, itaasCatalogItem)
					DetailManagerImpl.getMoviePid(owner, "${ItaasContentType.SERIE.value()}${itaasCatalogItem.seriesId}")
				}
				else -> isTypeKnown = false
			}

			if (!isTypeKnown) {
				DetailManagerImpl.logEntry()
				val listener = DetailManagerImpl.getListener(owner)
				listener?.onError()
			}
			// Tracking runs even when the type was unknown and onError has already fired.
			Analytics.track(DetailManagerImpl.getTagging(owner), itaasCatalogItem)
		} else {
			DetailManagerImpl.logEntry()
			val listener = DetailManagerImpl.getListener(owner)
			listener?.onError()
		}
	}

	override fun onGvpFailure(exception: GvpException?) {
		DetailManagerImpl.logEntry()
		val log = "[getMovie.onGvpRequestFailure] Exception: ${exception?.message}"
		val listener = DetailManagerImpl.getListener(owner)
		listener?.onError()
	}
}
