/*
 * Reports the result of episode related-content loading to the manager's listener: an error
 * becomes onFailure, and completion hands over the owner's episodes, episode and season.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.async.TaskCallback
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class EpisodeCompletionListener(private val owner: EpisodesRelatedContentsListener) : TaskCallback {

	override fun onTaskError(exception: GvpException) {
		DetailManagerImpl.logEntry()
		val listener = DetailManagerImpl.getListener(owner.manager)
		listener?.onFailure()
	}

	override fun onTaskComplete(success: Any?) {
		DetailManagerImpl.logEntry()
		val listener = DetailManagerImpl.getListener(owner.manager)
		// The success value is ignored; the data comes from the owner's fields.
		listener?.onEpisodesLoaded(owner.episodes, owner.episode, owner.season)
	}

}
