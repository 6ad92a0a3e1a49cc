/*
 * Closes the dialog first, then tells the dialog's callback that no item was chosen.
 */
package com.melvero.mca.go.downloads.cover

internal class DismissAndNotify(private val dialog: DownloadCoverDialogFragment) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.callback.onNoItemClicked()
    }
}
