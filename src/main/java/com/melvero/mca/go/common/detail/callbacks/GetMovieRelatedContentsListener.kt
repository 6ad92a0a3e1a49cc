/*
 * Completes a movie's detail load. From the related-contents page it keeps the entries whose
 * converted sourcePid equals the movie's id, attaches them to the movie, and then passes the movie
 * to onItemLoaded. A missing or empty page, or a request failure, reports onError instead of the
 * movie.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.model.itaas.ItaasRelatedContent
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.gvpclient.util.ErrorLogger

class GetMovieRelatedContentsListener(private val owner: DetailManagerImpl, private val movie: ItaasVodCatalogItem) : GvpRequestListener<GVPPaginatedList<ItaasRelatedContent>>() {

	override fun onGvpSuccess(response: GVPPaginatedList<ItaasRelatedContent>?) {
		if (null != response && null != response.list && !response.list.isEmpty()) {

			// A non-empty page with no matching entries still reaches onItemLoaded, with nothing
			// added.
			val rel = response.list.filter { ErrorLogger.toId(it.sourcePid) == movie.id }
			for (relatedContent in rel) {
				DetailManagerImpl.logEntry()
				val log = "[getMovieRelatedContents.onGvpRequestSuccess]: Movie[${movie.pid}] relatedContent[${relatedContent.type}]"
				movie.addRelatedContent(relatedContent)
			}

			val listener = DetailManagerImpl.getListener(owner)
			// The movie is delivered only after all matching contents have been attached.
			listener?.onItemLoaded(movie)
		} else {
			DetailManagerImpl.logEntry()
			val listener = DetailManagerImpl.getListener(owner)
			listener?.onError()
		}

	}

	override fun onGvpFailure(exception: GvpException?) {
		DetailManagerImpl.logEntry()
		val listener = DetailManagerImpl.getListener(owner)
		listener?.onError()
	}
}
