package com.melvero.mca.go.common.widgets.progressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.melvero.mca.gvpclient.TimeUtils
import com.melvero.mca.gvpclient.model.LiveSchedule

/**
 * Horizontal bar of how much of a programme has aired, in percent.
 */
class ProgramProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyle: Int = android.R.attr.progressBarStyleHorizontal) : ProgressBar(context, attrs, defStyle) {

    init {
        max = 100
    }

    fun setSchedule(schedule: LiveSchedule) {
        updateProgress(schedule)
    }

    /**
     * Sets and returns the aired part of the programme (0 before it starts, 100 after it ends).
     */
    fun updateProgress(schedule: LiveSchedule): Int {
        val length = schedule.endTime - schedule.startTime
        val aired = TimeUtils.currentTimestamp() - schedule.startTime
        val percent = if (length <= 0) 0 else (aired * 100 / length).coerceIn(0, 100).toInt()
        progress = percent
        return percent
    }
}
