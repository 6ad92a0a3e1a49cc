package com.melvero.mca.go.eventbus.events

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.gvpclient.model.type.MediaType

/**
 * Asks the app to play a VoD item (the movie or its trailer).
 */
data class DownloadRequestEvent(val item: VodPlayableItem?, val mediaType: MediaType?, val trackId: String?,
                                val uxReference: String?)
