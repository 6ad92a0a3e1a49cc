package com.melvero.mca.go.usercontent.listeners

import com.melvero.mca.gvpclient.model.MovieTag

/**
 * Told the user's movie tags, or that they could not be had.
 */
interface UserCurrentEpisodesManager {
    fun onUserCurrentEpisodesSuccess(movieTags: List<MovieTag>?)

    fun onUserCurrentEpisodesFailed()
}
