package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.LanguageDataRemote

/**
 * Asks the user to choose the audio of a download among [audios].
 */
data class AudioEvent(val item: VodPlayableItem, val audios: MutableList<LanguageDataRemote>)
