package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.background.CompletionListener
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

/**
 * Reports the outcome of the related-contents task to the listener of the owner's manager.
 */
class EpisodeCompletionListener(private val owner: EpisodesRelatedContentsListener) : CompletionListener<Boolean> {

	override fun onFailed(exception: GVPClientException) {
		DetailManagerImpl.logEntry()
		val listener = DetailManagerImpl.getListener(owner.manager)
		listener?.onFailure()
	}

	/**
	 * The success value is ignored; the owner's episodes, episode and season are passed as they
	 * stand.
	 */
	override fun onCompleted(success: Boolean?) {
		DetailManagerImpl.logEntry()
		val listener = DetailManagerImpl.getListener(owner.manager)
		listener?.onEpisodesLoaded(owner.episodes, owner.episode, owner.season)
	}

}
