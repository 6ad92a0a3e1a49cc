/*
 * Kotlin function object passed to the audio dialog as its confirm action. When it is invoked with
 * the chosen track, it clears the dialog state, stores the track on the event's item and starts
 * that item's download by id.
 */
package com.melvero.mca.go.common.activities

import com.melvero.mca.go.data.downloads.DownloadManager
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.eventbus.dispatchers.AudioEvent

/**
 * A track was chosen in the download's audio dialog: the download starts.
 */
internal class AudioConfirmListener(private val activity: BaseActivity, private val event: AudioEvent,
                                      private val downloadManager: DownloadManager) : (LanguageDataRemote) -> Unit {
    override fun invoke(language: LanguageDataRemote) {
        activity.clearDialogItem()
        activity.clearAlertDialog()
        // With a null downloadItemInfo the assignment is skipped, and the download still starts.
        event.item.downloadItemInfo?.audio = language
        downloadManager.startDownload(event.item.id)
    }
}
