/*
 * Forwards a tap on a recording title to the adapter listener, together with that recording's
 * schedule and channel.
 */
package com.melvero.mca.go.mycontents.adapters

import android.view.View

import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

internal class TitleClickListener(private val titleTextView: DecoratorTextView, private val schedule: PVRRecordingSchedule, private val channel: LiveChannel?, private val listener: MyTVFinishedRecordingsAdapterListener?) : View.OnClickListener {

    override fun onClick(view: View) {
        // Taps are ignored when there is no channel or no listener, because onClickTitle needs a
        // non-null channel.
        if (channel != null && listener != null) {
            listener.onClickTitle(schedule, channel)
        }
    }
}
