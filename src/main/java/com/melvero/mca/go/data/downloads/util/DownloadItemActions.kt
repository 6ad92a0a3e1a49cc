/*
 * Declares a closed set of singleton actions for a download item, letting a when over them be
 * exhaustive.
 */
package com.melvero.mca.go.data.downloads.util

sealed class DownloadItemActions {
    object PAUSE : DownloadItemActions()
    object RESUME : DownloadItemActions()
    object PLAY : DownloadItemActions()
    object RENEW : DownloadItemActions()
    object REMOVE : DownloadItemActions()
    object RETRY : DownloadItemActions()
    object MYDOWNLOADS : DownloadItemActions()
    object DETAIL : DownloadItemActions()
}
