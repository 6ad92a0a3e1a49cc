package com.melvero.mca.go.common.activities

import com.melvero.mca.go.data.downloads.DownloadManager
import com.melvero.mca.go.eventbus.dispatchers.SubtitlesEvent

/**
 * The download's subtitle dialog was cancelled: the download starts with the default tracks.
 */
internal class SubtitleCancelListener(private val activity: BaseActivity, private val downloadManager: DownloadManager,
                                     private val event: SubtitlesEvent) : () -> Unit {
    override fun invoke() {
        activity.clearDialogItem()
        activity.clearAlertDialog()
        downloadManager.startDownload(event.item.id)
    }
}
