/*
 * Confirm action of the two-list dialog, called with both choices. It clears the dialog state,
 * writes audio and subtitle into the item's download info, then starts the download by item id.
 */
package com.melvero.mca.go.common.activities

import com.melvero.mca.go.data.downloads.DownloadManager
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.eventbus.dispatchers.AudioSubtitleEvent

/**
 * An audio and a subtitle were chosen in the download's dialog: the download starts.
 */
internal class AudioSubtitleConfirmListener(private val activity: BaseActivity, private val event: AudioSubtitleEvent,
                                            private val downloadManager: DownloadManager) : (LanguageDataRemote, LanguageDataRemote) -> Unit {
    override fun invoke(audio: LanguageDataRemote, subtitle: LanguageDataRemote) {
        activity.clearDialogItem()
        activity.clearAlertDialog()
        // Both tracks are written before startDownload is called. With a null downloadItemInfo
        // neither is written, and the download still starts.
        event.item.downloadItemInfo?.audio = audio
        event.item.downloadItemInfo?.subtitle = subtitle
        downloadManager.startDownload(event.item.id)
    }
}
