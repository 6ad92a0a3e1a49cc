package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

/**
 * Recordings in the order they air: by start time, then by name.
 */
class ScheduleComparator : Comparator<PVRRecordingSchedule> {
    override fun compare(a: PVRRecordingSchedule, b: PVRRecordingSchedule): Int =
            compareValuesBy(a, b, { it.startTime }, { it.programName })
}
