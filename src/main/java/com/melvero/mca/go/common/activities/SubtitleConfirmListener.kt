/*
 * Confirm action of the subtitle dialog. When invoked with the chosen track, it clears the dialog
 * state, stores the track as the item's subtitle and starts that item's download by id.
 */
package com.melvero.mca.go.common.activities

import com.melvero.mca.go.data.downloads.DownloadManager
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.eventbus.dispatchers.SubtitlesEvent

/**
 * A track was chosen in the download's subtitle dialog: the download starts.
 */
internal class SubtitleConfirmListener(private val activity: BaseActivity, private val event: SubtitlesEvent,
                                      private val downloadManager: DownloadManager) : (LanguageDataRemote) -> Unit {
    override fun invoke(language: LanguageDataRemote) {
        activity.clearDialogItem()
        activity.clearAlertDialog()
        // With a null downloadItemInfo the assignment is skipped, and the download still starts.
        event.item.downloadItemInfo?.subtitle = language
        downloadManager.startDownload(event.item.id)
    }
}
