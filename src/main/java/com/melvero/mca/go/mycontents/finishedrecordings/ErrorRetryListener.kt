package com.melvero.mca.go.mycontents.finishedrecordings

import android.view.View
import com.melvero.mca.gvpclient.cache.PvrRecordingManager

/**
 * The error page's retry: the recordings are fetched again, and the page waits for them.
 */
internal class ErrorRetryListener(private val fragment: MyTVFutureRecordingsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.let { PvrRecordingManager.getInstance(it).refresh() }
    }
}
