package com.melvero.mca.go.data.downloads

import com.melvero.mca.go.common.playable.VodPlayableItem

/**
 * The downloads of the user: a queue that downloads one item at a time.
 */
interface DownloadManager {
    fun getItems(): List<VodPlayableItem>

    /** Queues [item]; its languages are asked for when its stream has several. */
    fun add(item: VodPlayableItem)

    /** Starts the download of a queued item once its languages are chosen. */
    fun startDownload(id: Long)

    fun pause()

    fun resume()

    /** Cancels or deletes the download, its licence and its files. */
    fun delete(id: Long)

    fun retry(id: Long)

    fun renew(id: Long)

    /** The storage permission was granted: the queue goes on. */
    fun onStoragePermissionGranted()

    /** The storage permission was refused: the queued items wait for it. */
    fun onStoragePermissionDenied()

    /** Tells the screens every item's state again. */
    fun refreshDownloads()
}
