/*
 * Loads the PVR recording schedules through the outer fragment in the caller's coroutine and keeps
 * that scope. It then runs ShowRecordingsCoroutine with the list on the main dispatcher.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MyTVFutureRecordingsFragment2 (internal val outer: MyTVFutureRecordingsFragment){
    private lateinit var scope: CoroutineScope

    suspend operator fun invoke(scope: CoroutineScope) {
        this@MyTVFutureRecordingsFragment2.scope = scope
        val list = outer.selectPVRRecordingSchedules()
        scope.launch(Dispatchers.Main) { ShowRecordingsCoroutine(this@MyTVFutureRecordingsFragment2, list)() }
    }
}
