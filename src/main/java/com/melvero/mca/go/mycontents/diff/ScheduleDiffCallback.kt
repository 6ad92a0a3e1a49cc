/*
 * Compares two recording lists for DiffUtil. Rows match by recording id, and a matched row counts
 * as changed only when its protection, name or start time differ.
 */
package com.melvero.mca.go.mycontents.diff

import android.support.v7.util.DiffUtil
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

/**
 * Tells the recordings list which rows stayed (same recording id), which changed and which came or went.
 */
class ScheduleDiffCallback(private val oldList: List<PVRRecordingSchedule>, private val newList: List<PVRRecordingSchedule>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
            oldList[oldPosition].id.toString() == newList[newPosition].id.toString()

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val old = oldList[oldPosition]
        val new = newList[newPosition]
        return old.isProtected == new.isProtected && old.programName == new.programName && old.startTime == new.startTime
    }
}
