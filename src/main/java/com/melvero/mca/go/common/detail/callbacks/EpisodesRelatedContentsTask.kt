/*
 * Runs in the background and attaches each related content either to the owner's season or to one
 * of its episodes. It matches by the content's sourcePid, converted with ErrorLogger.toId, against
 * their ids. A content matching neither is dropped, and the task always returns true.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.async.BackgroundTask
import com.melvero.mca.gvpclient.model.itaas.ItaasRelatedContent
import com.melvero.mca.gvpclient.util.ErrorLogger

class EpisodesRelatedContentsTask(private val owner: EpisodesRelatedContentsListener,
                                  private val relatedContents: java.util.ArrayList<ItaasRelatedContent>) : BackgroundTask() {

	override fun doInBackground(): Boolean {
		DetailManagerImpl.logEntry()
		var log = "[getEpisodesRelatedContents.onGvpRequestSuccess]: related contents size[${relatedContents.size}]"
		DetailManagerImpl.logEntry()
		log = "[getEpisodesRelatedContents.onGvpRequestSuccess]: Episodes size[${owner.episodes.size}]"

		for (relatedContent in relatedContents) {
			val id = ErrorLogger.toId(relatedContent.sourcePid)

			val season = owner.season

			if (season != null && season.id == id) {
				DetailManagerImpl.logEntry()
				log = "[getEpisodesRelatedContents.onGvpRequestSuccess]: Season[${season.id}] relatedContent[${relatedContent.type}]"
				season.addRelatedContent(relatedContent)
				// A season match takes priority, so the same content is never also attached to an
				// episode.
				continue
			}

			// Only the first episode with that id gets the content.
			val episode = owner.episodes.firstOrNull { it.episode.id == id }

			if (episode != null) {
				episode.episode.addRelatedContent(relatedContent)
			}

		}

		return true

	}

}
