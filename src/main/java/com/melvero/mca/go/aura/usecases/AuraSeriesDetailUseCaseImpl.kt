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
import com.melvero.mca.go.detail.controllers.EpisodeRightsChecker
import com.melvero.mca.go.detail.controllers.PlayRightsChecker
import com.melvero.mca.go.detail.controllers.listeners.PlayRightsListener
import com.melvero.mca.go.detail.controllers.listeners.RightsCheckListener
import com.melvero.mca.go.usercontent.UserContentManager
import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesListener
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.cache.listeners.UserRightsCacheListener
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.Season
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasContentType
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.request2.RequestListener
import com.melvero.mca.gvpclient.catalog.EpisodeRequest
import com.melvero.mca.gvpclient.request2.api.rights.UserRightsRequest

/**
 * Resolves which episode to show through a chain of calls: current episodes, then the episode
 * request, user rights, the rights cache, the episode rights check and the play check. Each
 * failure ends in ErrorVodState with the series title.
 */
class AuraSeriesDetailUseCaseImpl(private val context: Context?) : AuraSeriesDetailUseCase {

    private val state = MutableLiveData<AuraDetailVODState>()

    override val auraState: LiveData<AuraDetailVODState> = state.toSingleEvent()

    override fun invoke(item: ItaasGenericCatalogItem) {
        UserContentManager.getCurrentEpisodes(
            context,
            object : UserCurrentEpisodesListener {
                override fun onCurrentEpisodes(episodes: MutableList<CurrentEpisode>) {
                    processCurrentEpisode(episodes, item)
                }

                override fun onCurrentEpisodesError(errorMsg: String?) {
                    showError(errorMsg)
                }
            })
    }

    private fun processCurrentEpisode(
        list: List<CurrentEpisode>,
        item: ItaasGenericCatalogItem
    ) {
        // A saved current episode for this series takes priority, so the user resumes there
        // instead of starting at the first episode.
        val currentEpisodeForUser: CurrentEpisode? = list.firstOrNull { it.seriesId == item.id }
        if (currentEpisodeForUser == null) {
            // Seasons without episodes are skipped. The first season, in SeasonComparator order,
            // that has at least one episode is used.
            val season: Season? = item.seasons
                .sortedWith(SeasonComparator())
                .firstOrNull { value -> value.episodes?.isNotEmpty() == true }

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
                    // This branch runs when no season has episodes or the first episode has no id.
                    // The error then carries the series name or the season title.
                    showError(
                        item.serieName
                            ?: season?.title
                    )
                }
            return
        }

        // The current episode's id is always given the episode type prefix before the request is
        // made.
        getEpisode(ItaasContentType.EPISODE.value() + currentEpisodeForUser.episodeId, item.seriesName)
    }

    private fun getEpisode(contentPid: String, titleSerie: String?) {
        val cfg = PayTVConfiguration.getInstance()
        val timeUtils = cfg.timeUtils
        // No request can be built without timeUtils, so an error is emitted instead.
        if (timeUtils != null) {
            val epRequest = EpisodeRequest(timeUtils, arrayListOf(contentPid))
            GvpClient.execute(
                epRequest,
                EpisodeRequestListener(contentPid, titleSerie),
                10800000L
            )
        } else {
            showError(titleSerie)
        }
    }

    private fun getUserRights(episode: ItaasEpisode) {
        val pids = arrayListOf(episode.pid)
        val cfg = PayTVConfiguration.getInstance()
        val timeUtils = cfg.timeUtils

        if (timeUtils != null) {
            val userRightsRequest = UserRightsRequest.create(timeUtils, pids)
            GvpClient.execute(
                userRightsRequest,
                10800000L,
                true,
                EpisodeRelatedContentsListener(pids, episode)
            )
        } else {
            showError(episode.seriesName)
        }
    }

    private fun getEpisodeRelatedContents(episode: ItaasEpisode) {
        context?.let {
            UserRightsCache.requestUserRights(
                it,
                UserRightsListener(episode)
            )
        }
    }

    /**
     * The same rights list feeds both the episode check and the playable item.
     */
    private fun processEpisodeRights(episode: ItaasEpisode, rights: List<UserRight>) {
        val episodeRightsChecker =
            EpisodeRightsChecker(context, episode, rights)
        val vodPlayableItem = VodPlayableItem.fromEpisode(episode, rights)

        episodeRightsChecker.check(EpisodeRightsListener(vodPlayableItem))
    }

    /**
     * LiveData setValue must run on the main thread, so every callback that reaches here has to be
     * delivered there.
     */
    private fun showError(titleSerie: String?) {
        state.value = ErrorVodState(titleSerie)
    }

    override fun onClear() {
        state.value = null
    }

    /**
     * Checks if playable episode is possible
     */
    private fun checkPlay(playableItem: VodPlayableItem) {
        PlayRightsChecker(playableItem)
            .check(object : PlayRightsListener {

                override fun onPlayableContent() {
                    state.value = DefaultVodState(playableItem)
                }

                override fun onWarningPlayback() {
                    state.value = PlayState(playableItem)
                }

                // Expired content gives the same state as playable content. Only a playback
                // warning produces PlayState.
                override fun onExpiredContent() {
                    state.value = DefaultVodState(playableItem)
                }
            })
    }

    // Receives the requested episode and continues with the rights lookup
    private inner class EpisodeRequestListener(
        private val contentPid: String,
        private val titleSerie: String?
    ) : RequestListener<List<ItaasEpisode>> {

        override fun onSuccess(result: List<ItaasEpisode>?) {
            // Only the first returned episode is used. A null or empty result is reported as an
            // error.
            val episode = result?.firstOrNull()
            if (episode != null) {
                getUserRights(episode)
            } else {
                showError(titleSerie)
            }
        }

        override fun onError(error: Exception?) {
            showError(titleSerie)
        }
    }

    private inner class EpisodeRelatedContentsListener(
        private val pids: List<String>,
        private val episode: ItaasEpisode
    ) : RequestListener<Any> {

        /**
         * The result itself is ignored. Success only moves on to reading rights from
         * UserRightsCache.
         */
        override fun onSuccess(result: Any?) {
            getEpisodeRelatedContents(episode)
        }

        override fun onError(error: Exception?) {
            showError(episode.seriesName)
        }
    }

    private inner class UserRightsListener(
        private val episode: ItaasEpisode
    ) : UserRightsCacheListener {

        override fun onUserRights(userRights: List<UserRight>) {
            processEpisodeRights(episode, userRights)
        }

        override fun onError() {
            showError(episode.seriesName)
        }
    }

    private inner class EpisodeRightsListener(
        private val playableItem: VodPlayableItem
    ) : RightsCheckListener {

        override fun onRightsChecked() {
            checkPlay(playableItem)
        }
    }

    companion object {
        private val TAG = AuraDetailUseCase::class.java.simpleName
    }
}
