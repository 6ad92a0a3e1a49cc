/*
 * On click, asks the callback to play the schedule on the channel, and does nothing when either
 * the channel or the callback is null.
 */
package com.melvero.mca.go.mycontents.adapters

import android.view.View
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

internal class RecordingClickListener(val view: DecoratorTextView, val schedule: PVRRecordingSchedule, val channel: LiveChannel?,
                             val callback: MyTVFinishedRecordingsAdapterListener?)
	: View.OnClickListener {
	override fun onClick(v: View) {
		channel?.let { callback?.onPlay(schedule, it) }
	}
}
