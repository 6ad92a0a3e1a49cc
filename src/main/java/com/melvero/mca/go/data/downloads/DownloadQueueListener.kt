/*
 * Callbacks for reading queued items and reporting retry, queueing, selection, removal and licence
 * renewal by id.
 */
package com.melvero.mca.go.data.downloads

interface DownloadQueueListener<T> {
    fun getCurrentItems(): List<T>

    fun onRetry(idDownload: Long)

    fun onQueue(item: T)

    fun onQueueNotSelected(idDownload: Long)

    fun onQueueSelected(item: T)

    fun onRemove(idDownload: Long)

    fun onRenewLicense(idDownload: Long)
}
