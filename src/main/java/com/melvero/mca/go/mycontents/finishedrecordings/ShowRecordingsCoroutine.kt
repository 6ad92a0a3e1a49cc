/*
 * When invoked, tells the owner's outer view to show an empty-state message for an empty list,
 * otherwise to show the recordings.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

internal class ShowRecordingsCoroutine (private val owner: MyTVFutureRecordingsFragment2, private val recordings:
List<PVRRecordingSchedule>) {

	operator fun invoke() {
		if (recordings.isEmpty()) owner.outer.showNoRecordings()
		else owner.outer.showRecordings(recordings)
	}
}
