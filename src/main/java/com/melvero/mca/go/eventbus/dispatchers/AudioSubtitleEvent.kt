package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.LanguageDataRemote

/**
 * Asks the user to choose both the subtitles and the audio of a download.
 */
data class AudioSubtitleEvent(val item: VodPlayableItem,
                              val subtitles: MutableList<LanguageDataRemote>,
                              val audios: MutableList<LanguageDataRemote>)
