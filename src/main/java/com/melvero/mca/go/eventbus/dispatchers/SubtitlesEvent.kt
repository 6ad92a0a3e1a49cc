package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.LanguageDataRemote

/**
 * Asks the user to choose the subtitles of a download among [subtitles].
 */
data class SubtitlesEvent(val item: VodPlayableItem, val subtitles: MutableList<LanguageDataRemote>)
