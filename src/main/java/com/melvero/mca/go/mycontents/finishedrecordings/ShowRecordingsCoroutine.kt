package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

internal class ShowRecordingsCoroutine (private val owner: MyTVFutureRecordingsFragment2, private val recordings:
List<PVRRecordingSchedule>) {

	fun run() {
		// An empty list shows the no-content state rather than an empty recordings list.
		if (recordings.isEmpty()) MyTVFutureRecordingsFragment.showNoContent(owner.fragment)
		else MyTVFutureRecordingsFragment.showRecordings(owner.fragment, recordings)
	}
}
