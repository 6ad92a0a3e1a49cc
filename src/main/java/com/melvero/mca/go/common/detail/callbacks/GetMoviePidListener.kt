/*
 * Takes a paginated item search result and passes the first item's pid back to
 * DetailManagerImpl.getMoviePid on the same manager, so the lookup continues with that pid. An
 * empty result or a request failure reports onError instead.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.model.itaas.ItaasItem
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class GetMoviePidListener(private val owner: DetailManagerImpl) : GvpRequestListener<GVPPaginatedList<ItaasItem>>() {

	override fun onGvpSuccess(response: GVPPaginatedList<ItaasItem>?) {
		DetailManagerImpl.logEntry()
		val log = "[getMoviePid.onGvpRequestSuccess]: response - $response"

		if (null != response && null != response.list && !response.list.isEmpty()) {

			// Only the first item's pid is used, even when the page holds several.
			val pid = response.list[0].pid

			DetailManagerImpl.logEntry()


			DetailManagerImpl.getMoviePid(owner, pid)

		} else {
			val listener = DetailManagerImpl.getListener(owner)
			listener?.onError()
		}

	}

	override fun onGvpFailure(exception: GvpException?) {
		DetailManagerImpl.logEntry()
		val log = "[getMoviePid.onGvpRequestFailure] Exception: ${exception?.message}"
		val listener = DetailManagerImpl.getListener(owner)
		listener?.onError()
	}
}
