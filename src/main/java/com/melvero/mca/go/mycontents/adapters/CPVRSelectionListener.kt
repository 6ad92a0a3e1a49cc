package com.melvero.mca.go.mycontents.adapters

import android.view.View
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

/**
 * A recording row's options button: asks the page for the recording's action sheet.
 */
internal class CPVRSelectionListener(private val listener: MyTVFinishedRecordingsAdapterListener?, private val schedule: PVRRecordingSchedule) : View.OnClickListener {
    override fun onClick(v: View) {
        listener?.onClickOptions(schedule)
    }
}
