/*
 * Holds object-wide state shared with this package's session and request listeners.
 * getCurrentEpisodes queues a listener and, guarded by loading, starts at most one session refresh
 * at a time. The listeners then use the get and set methods, download through
 * getUserCurrentEpisodes and downloadCurrentEpisodes, and deliver with notifyCurrentEpisodes or
 * notifyCurrentEpisodesFailure. Movie tags follow a separate path through fetch, with no queue and
 * no loading guard. reset drops the cached data and the guard, while clear drops only the queued
 * listeners.
 */
package com.melvero.mca.go.usercontent

import android.content.Context
import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesListener
import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesManager
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.MovieTag
import com.melvero.mca.gvpclient.request.uniapi.tags.GetUserCurrentEpisodesRequest
import com.melvero.mca.gvpclient.request.uniapi.tags.GetUserMovieTagsRequest

/**
 * Keeps the user's current episodes and movie tags in memory, each with the user timestamp it was
 * downloaded for; they are downloaded again only when the user's session changed since.
 */
object UserContentManager {

    private var userTimestamp = 0L
    private var loading = false
    private var currentEpisodes: MutableList<CurrentEpisode>? = null
    private var currentEpisodesTimestamp = 0L
    private var movieTags: MutableList<MovieTag>? = null
    private var movieTagsTimestamp = 0L
    private val currentEpisodesListeners = mutableListOf<UserCurrentEpisodesListener>()

    /**
     * Hands the user's current episodes to the listener, from memory when still valid.
     */
    @JvmStatic
    fun getCurrentEpisodes(context: Context, listener: UserCurrentEpisodesListener) {
        // The listener is queued even while a load is running, so that load's notify call serves
        // it.
        currentEpisodesListeners.add(listener)
        // Only the first caller starts a refresh; loading stays true until finishLoading or reset
        // is called.
        if (!loading) {
            loading = true
            GvpClient.refreshSession(context, UserTimestampListener(context))
        }
    }

    /**
     * Hands the user's movie tags to the manager, from memory when still valid.
     */
    @JvmStatic
    fun fetch(context: Context, manager: UserCurrentEpisodesManager) {
        // Each call starts its own refresh, without the single-load guard used for current
        // episodes.
        GvpClient.refreshSession(context, MovieTagsTimestampListener(context, manager))
    }

    fun getUserCurrentEpisodes(context: Context, timestamp: Long) {
        // The timestamp travels through the session and request listeners, so the result can be
        // stored with the timestamp it was requested for.
        GvpClient.requestSession(context, DownloadCurrentEpisodesListener(timestamp))
    }

    fun downloadCurrentEpisodes(session: GvpSession, timestamp: Long) {
        GvpClient.execute(GetUserCurrentEpisodesRequest(session), CurrentEpisodesRequestListener(timestamp))
    }

    fun getUserMovieTags(context: Context, manager: UserCurrentEpisodesManager, timestamp: Long) {
        GvpClient.requestSession(context, DownloadMovieTagsListener(manager, timestamp))
    }

    /**
     * Like downloadCurrentEpisodes, but the manager goes along with the request so the result can
     * be handed back to it.
     */
    fun downloadMovieTags(session: GvpSession, manager: UserCurrentEpisodesManager, timestamp: Long) {
        GvpClient.execute(GetUserMovieTagsRequest(session), MovieTagsRequestListener(manager, timestamp))
    }

    fun notifyCurrentEpisodes() {
        // Listeners get a copy, so they can't change the cached list; with nothing cached they get
        // an empty list rather than null.
        val list = ArrayList(currentEpisodes ?: mutableListOf())
        takeListeners().forEach { it.onUserCurrentEpisodesSuccess(list) }
    }

    fun notifyCurrentEpisodesFailure() {
        takeListeners().forEach { it.onUserCurrentEpisodesFailed() }
    }

    private fun takeListeners(): List<UserCurrentEpisodesListener> =
            currentEpisodesListeners.toList().also { currentEpisodesListeners.clear() }

    fun finishLoading() {
        // Nothing is notified here; this only lets the next getCurrentEpisodes start a new
        // refresh.
        loading = false
    }

    fun setUserTimestamp(timestamp: Long) {
        userTimestamp = timestamp
    }

    fun getCurrentEpisodes(): MutableList<CurrentEpisode>? = currentEpisodes

    fun setCurrentEpisodes(list: ArrayList<CurrentEpisode>) {
        currentEpisodes = list
    }

    fun getCurrentEpisodesTimestamp(): Long = currentEpisodesTimestamp

    fun setCurrentEpisodesTimestamp(timestamp: Long) {
        currentEpisodesTimestamp = timestamp
    }

    fun getMovieTags(): MutableList<MovieTag>? = movieTags

    fun setMovieTags(list: ArrayList<MovieTag>) {
        movieTags = list
    }

    fun getMovieTagsTimestamp(): Long = movieTagsTimestamp

    fun setMovieTagsTimestamp(timestamp: Long) {
        movieTagsTimestamp = timestamp
    }

    /**
     * Forgets what was downloaded, so the next request downloads again.
     */
    @JvmStatic
    fun reset() {
        currentEpisodes = null
        // The timestamps go back to their initial value of 0, like the rest of the state.
        currentEpisodesTimestamp = 0
        movieTags = null
        movieTagsTimestamp = 0
        userTimestamp = 0
        // Clearing loading lets the next request start a refresh even if one was running, while
        // queued listeners stay queued.
        loading = false
    }

    /**
     * Drops the listeners still waiting.
     */
    @JvmStatic
    fun clear() {
        // Leaves loading and the cached data as they are.
        currentEpisodesListeners.clear()
    }
}
