/*
 * Clears any running animation on the cover dialog's circular progress ring, and does nothing when
 * the fragment has no view.
 */
package com.melvero.mca.go.downloads.cover

import android.widget.ProgressBar
import ec.movistar.go.R.id as ViewIds

class ClearAnimationRunnable(private val fragment: DownloadCoverDialogFragment) : Runnable{
    override fun run() {
        val progressBar = fragment.view?.findViewById<ProgressBar>(ViewIds.download_circular_progress_options)
        progressBar?.clearAnimation()
    }
}
