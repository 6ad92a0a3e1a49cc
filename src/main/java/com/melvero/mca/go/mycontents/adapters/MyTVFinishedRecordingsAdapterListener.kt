/*
 * Callbacks that the finished-recordings list raises for title taps, the options button and
 * playback; only onPlay accepts a missing channel.
 */
package com.melvero.mca.go.mycontents.adapters

import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

interface MyTVFinishedRecordingsAdapterListener {
    fun onClickTitle(recordingSchedule: PVRRecordingSchedule, liveChannel: LiveChannel)
    fun onClickOptions(recordingSchedule: PVRRecordingSchedule)
    fun onPlay(schedule: PVRRecordingSchedule, channel: LiveChannel?)
}
