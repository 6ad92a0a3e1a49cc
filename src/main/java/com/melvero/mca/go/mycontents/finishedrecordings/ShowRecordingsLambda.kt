package com.melvero.mca.go.mycontents.finishedrecordings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShowRecordingsLambda(val fragment: MyTVFinishedRecordingsFragment, private val scope: CoroutineScope) {

    // Loads the stored recordings, then shows them on the main thread
    fun invokeSuspend() {
        // Loading happens on the calling thread; unlike InitRecordingsLambda, no download follows.
        val recordings = fragment.loadRecordings()
        scope.launch(Dispatchers.Main) {
            ShowRecordingsRefreshLambda(this@ShowRecordingsLambda, recordings, this).invokeSuspend()
        }
    }
}
