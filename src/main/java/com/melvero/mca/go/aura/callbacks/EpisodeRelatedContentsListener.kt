package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasRelatedContent
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.gvpclient.util.ErrorLogger

/**
 * Listener about the episode related contents request.
 *
 * @param useCase An implementation of [SeriesDetailUseCase] to launch the callback's methods.
 * @param relatedContents A list of related contents.
 * @param episode The episode to process.
 */
class EpisodeRelatedContentsListener(
        private val useCase: AuraSeriesDetailUseCaseImpl,
        private val relatedContents: ArrayList<ItaasRelatedContent>,
        private val episode: ItaasEpisode

) : GvpRequestListener<GVPPaginatedList<ItaasRelatedContent>>() {

    override fun onGvpSuccess(response: GVPPaginatedList<ItaasRelatedContent>?) {
        val list = response?.list
        // A null response, a null list and an empty list are all treated as errors.
        if (list != null && list.isNotEmpty()) {
            // Only the contents whose source is this episode.
            list.filter { ErrorLogger.toId(it.sourcePid) == episode.id }
                    .forEach {
                        tag.logDebug("[getEpisodeRelatedContents.onGvpRequestSuccess]: EPISODE[${episode.pid}]" +
                                " relatedContent[${it.type}]")
                        // The episode is mutated in place, so the contents stay attached to the
                        // same object that is passed on below.
                        episode.addRelatedContent(it)
                    }
            // This runs even when the filter kept nothing, so the episode can continue with no
            // related contents.
            useCase.getEpisodeRelatedContents(episode)
        } else {
            tag.logError("[getEpisodeRelatedContents.onGvpRequestSuccess]: error MESSAGE = list is null or empty.")
            // The series name is passed as the error message.
            useCase.reportError(episode.seriesName)
        }
    }

    override fun onGvpFailure(exception: GvpException?) {
        tag.logError("[getEpisodeRelatedContents.onGvpRequestFailure]")
        useCase.reportError(episode.seriesName)
    }

}
