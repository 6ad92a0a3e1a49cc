package com.melvero.mca.go.downloads.cover

import android.view.View

/**
 * The back button closes the sheet and reports that no action was chosen.
 */
internal class BackClickListener(private val fragment: DownloadCoverDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        DismissAndNotify(fragment)()
    }
}
