/*
 * Picks the episode to open for a series catalog item and publishes the outcome as
 * AuraDetailVODState values. invoke only starts the chain. The listener objects then call back
 * into the internal methods here, which are the steps of the chain. Each GvpClient request passes
 * 10800000L as its last argument. Every step writes its result or error to the shared liveData,
 * and onClear resets it to null.
 */
package com.melvero.mca.go.aura.usecases

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailVODState
import com.melvero.mca.go.aura.viewmodel.state.DefaultVodState
import com.melvero.mca.go.aura.viewmodel.state.ErrorVodState
import com.melvero.mca.go.aura.viewmodel.state.PlayState
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.CurrentEpisodesListener
import com.melvero.mca.go.aura.callbacks.EpisodeRelatedContentsListener
import com.melvero.mca.go.aura.callbacks.EpisodeRequestListener
import com.melvero.mca.go.aura.callbacks.EpisodeRightsListener
import com.melvero.mca.go.aura.callbacks.SeriesDetailUseCase
import com.melvero.mca.go.aura.callbacks.UserRightsListener
import com.melvero.mca.go.detail.controllers.EpisodeRightsChecker
import com.melvero.mca.go.detail.controllers.PlayRightsController
import com.melvero.mca.go.detail.controllers.listeners.PlayRightsListener
import com.melvero.mca.go.usercontent.UserContentManager
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.Season
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasContentType
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.catalog.EpisodeRequest
import com.melvero.mca.gvpclient.request.itaas.relatedcontent.ItaasRelatedContentRequests

/**
 * Resolves which episode to show through a chain of calls: current episodes, then the episode
 * request, its related contents, the rights cache, the episode rights check and the play check.
 * Each failure ends in ErrorVodState with the series title. The listeners of the chain are in
 * the callbacks package.
 */
class AuraSeriesDetailUseCaseImpl(private val context: Context?) : SeriesDetailUseCase {

    /**
     * This is the only holder of state in the class, and every branch of the chain ends by setting
     * its value. LiveData's setValue must run on the main thread, so the listener callbacks are
     * expected to arrive there.
     */
    internal val liveData = MutableLiveData<AuraDetailVODState>()

    /**
     * Observers get the wrapped view made by toSingleEvent rather than liveData itself.
     */
    override val auraState: LiveData<AuraDetailVODState> = liveData.toSingleEvent()

    override fun invoke(item: ItaasGenericCatalogItem) {
        // When context is null, nothing is requested and no state is ever emitted.
        context?.let { UserContentManager.getCurrentEpisodes(it, CurrentEpisodesListener(this, item)) }
    }

    internal fun processCurrentEpisode(
        list: List<CurrentEpisode>,
        item: ItaasGenericCatalogItem
    ) {
        // An entry for this series in the user's current episodes takes precedence over the season
        // fallback. If several match, the first one in list order is used.
        val currentEpisodeForUser: CurrentEpisode? = list.firstOrNull { it.seriesId == item.id }
        if (currentEpisodeForUser == null) {
            // For the fallback, seasons are sorted with SeasonComparator and the first one with at
            // least one episode is taken. A null episodes list counts as empty.
            val season: Season? = item.seasons
                .sortedWith(SeasonComparator())
                .firstOrNull { value -> value.episodes?.isNotEmpty() == true }

            // This takes the first episode by EpisodeComparator. Its id gets the EPISODE type
            // value as a prefix only if it lacks one, so an id of "123" becomes that prefix plus
            // "123", while an already prefixed id is passed through unchanged.
            season?.episodes?.sortedWith(EpisodeComparator())
                ?.firstOrNull()
                ?.id
                ?.let { pid ->
                    val id = if (pid.startsWith(ItaasContentType.EPISODE.value())) {
                        pid
                    } else {
                        ItaasContentType.EPISODE.value() + pid
                    }

                    getEpisode(id, item.seriesName ?: season?.title)
                }
                ?: run {
                    // This is reached when no season has episodes or the chosen episode has a null
                    // id.
                    reportError(
                        item.serieName
                            ?: season?.title
                    )
                }
            // Returning here keeps the nullable currentEpisodeForUser from reaching the line
            // below.
            return
        }

        // Unlike the fallback, this path always adds the prefix to episodeId without checking for
        // one.
        getEpisode(ItaasContentType.EPISODE.value() + currentEpisodeForUser.episodeId, item.seriesName)
    }

    private fun getEpisode(contentPid: String, titleSerie: String?) {
        val cfg = PayTVConfiguration.getInstance()
        val timeUtils = cfg.timeUtils
        // Without timeUtils no EpisodeRequest can be built, so the chain ends with an error state.
        if (timeUtils != null) {
            val epRequest = EpisodeRequest(timeUtils, arrayListOf(contentPid))
            // The listener receives an empty string when titleSerie is null.
            GvpClient.execute(
                epRequest,
                EpisodeRequestListener(this, contentPid, titleSerie.orEmpty()),
                10800000L
            )
        } else {
            reportError(titleSerie)
        }
    }

    /**
     * This sends a related-content request for the episode's pid. The listener gets an empty list
     * plus the episode.
     */
    internal fun getUserRights(episode: ItaasEpisode) {
        val pids = arrayListOf(episode.pid)
        val cfg = PayTVConfiguration.getInstance()
        val timeUtils = cfg.timeUtils

        if (timeUtils != null) {
            val relatedContentsRequest = ItaasRelatedContentRequests.getRelatedContent(timeUtils, pids)
            GvpClient.execute(
                relatedContentsRequest,
                EpisodeRelatedContentsListener(this, arrayListOf(), episode),
                10800000L
            )
        } else {
            reportError(episode.seriesName)
        }
    }

    internal fun getEpisodeRelatedContents(episode: ItaasEpisode) {
        // This asks UserRightsCache for the user's rights. When context is null, the chain stops
        // without any state.
        context?.let {
            UserRightsCache.requestUserRights(
                it,
                UserRightsListener(this, episode)
            )
        }
    }

    /**
     * The playable item is built from the same episode and rights, and the checker's verdict
     * reaches EpisodeRightsListener, which holds that item.
     */
    internal fun processEpisodeRights(episode: ItaasEpisode, rights: List<UserRight>) {
        val episodeRightsChecker =
            EpisodeRightsChecker(context, episode, rights)
        val vodPlayableItem = VodPlayableItem.fromEpisode(episode, rights)

        episodeRightsChecker.check(EpisodeRightsListener(this, vodPlayableItem))
    }

    internal fun reportError(titleSerie: String?) {
        // The title may be null; it is passed through as it is.
        liveData.value = ErrorVodState(titleSerie)
    }

    override fun onClear() {
        // A null value removes the last state.
        liveData.value = null
    }

    /**
     * Checks if playable episode is possible
     */
    internal fun checkPlay(playableItem: VodPlayableItem) {
        // Both playable and warning outcomes produce PlayState, so the two are treated the same
        // here.
        PlayRightsController(playableItem)
            .start(object : PlayRightsListener {

                override fun onPlayableContent() {
                    liveData.value = PlayState(playableItem)
                }

                override fun onWarningPlayback() {
                    liveData.value = PlayState(playableItem)
                }

                // Expired content gets no play action.
                override fun onExpiredContent() {
                    liveData.value = DefaultVodState(playableItem)
                }
            })
    }

    companion object {
        private val TAG = AuraDetailUseCase::class.java.simpleName
    }
}
