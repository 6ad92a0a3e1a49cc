package com.melvero.mca.go.data.downloads

import java.util.Date

/**
 * Hears what happens to the download and the licence of one item.
 */
interface RemoteSourceListener {
    /** The stream is open: its audio and subtitle languages are known. */
    fun onTracksLoaded(itemId: Long, audios: MutableList<LanguageDataRemote>, subtitles: MutableList<LanguageDataRemote>)

    fun onDownloadStarted(itemId: Long)

    fun onDownloadError(itemId: Long, message: String)

    /** The licence was acquired; its rights end at [rightsEnd]. */
    fun onLicenceAcquired(itemId: Long, rightsEnd: Date?)

    fun onLicenceError(itemId: Long)

    /** The licence and, when asked, the files of the item are gone. */
    fun onLicenceRemoved(itemId: Long)
}
