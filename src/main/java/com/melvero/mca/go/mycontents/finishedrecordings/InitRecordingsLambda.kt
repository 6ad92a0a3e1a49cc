package com.melvero.mca.go.mycontents.finishedrecordings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class InitRecordingsLambda(val fragment: MyTVFinishedRecordingsFragment, val refresh: Boolean, private val scope: CoroutineScope) {

    // Loads the stored recordings, then updates the list on the main thread
    fun invokeSuspend() {
        // Runs on the calling thread before any dispatch, so the caller's dispatcher decides where
        // loading happens.
        val recordings = fragment.loadRecordings()
        scope.launch(Dispatchers.Main) {
            RefreshRecordingsLambda(this@InitRecordingsLambda, recordings, this).invokeSuspend()
        }
    }
}
