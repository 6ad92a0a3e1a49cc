package com.melvero.mca.go.usercontent.listeners

import com.melvero.mca.gvpclient.model.CurrentEpisode

/**
 * Told the episodes the user is watching, or that they could not be had.
 */
interface UserCurrentEpisodesListener {
    fun onUserCurrentEpisodesSuccess(userCurrentEpisodes: List<CurrentEpisode>)

    fun onUserCurrentEpisodesFailed()
}
