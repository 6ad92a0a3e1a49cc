package com.melvero.mca.go.application

import com.melvero.mca.go.data.downloads.DownloadManagerImpl
import com.melvero.mca.go.data.downloads.DownloadManagerInjector

/**
 * What the application's parts share. The download settings say whether the download queue runs
 * (it is not paused by the user, the network or the country).
 */
object AppComponent {
    fun getDownloadSettings(): Boolean =
            (DownloadManagerInjector.downloadManager as? DownloadManagerImpl)?.isPaused == false
}
