package com.melvero.mca.go.downloads.cover

/**
 * The download action sheet as its host sees it: shown with the item id as its tag, updated
 * while the download runs.
 */
interface CoverView {
    fun getTagName(): String

    fun updateUI(state: String, progress: Int, isMyDownloads: Boolean)

    fun dismiss()
}
