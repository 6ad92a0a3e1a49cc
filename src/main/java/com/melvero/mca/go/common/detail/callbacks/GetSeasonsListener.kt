/*
 * Receives a series' seasons, picks the season to show and asks the manager for its episodes. The
 * listener gets every season in the response's own order, together with the chosen one. An empty
 * response notifies nothing and loads no episodes, while a failure reports onFailure.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class GetSeasonsListener(private val owner: DetailManagerImpl, private val episode: CurrentEpisode?) : GvpRequestListener<GVPPaginatedList<ItaasSeason>>() {

	override fun onGvpSuccess(response: GVPPaginatedList<ItaasSeason>?) {
		if (null != response && null != response.list && !response.list.isEmpty()) {
			DetailManagerImpl.logEntry()

			val sortedList = response.list.sortedWith(SeasonsComparator())
			// The episode's own season wins. Otherwise the first season in SeasonsComparator order
			// that has children is chosen; for example, with no episode and child counts 0 and 3,
			// it picks the second.
			var season = sortedList.firstOrNull { if (null != episode) it.id == episode.seasonId else false }

			if (null == season) {
				season = sortedList.firstOrNull { it.childrenCount > 0 }
			}

			var listener = DetailManagerImpl.getListener(owner)
			listener?.onSeasonsLoaded(ArrayList<ItaasSeason>().apply { addAll(response.list) }, season)

			// Episodes are requested only when some season qualified.
			if (null != season) {
				DetailManagerImpl.getEpisodes(owner, season, episode)
			}
		} else {
			DetailManagerImpl.logEntry()
		}
	}

	override fun onGvpFailure(exception: GvpException?) {
		DetailManagerImpl.logEntry()
		val listener = DetailManagerImpl.getListener(owner)
		listener?.onFailure()
	}
}
