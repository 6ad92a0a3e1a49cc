package com.melvero.mca.go.common.activities

import java.util.TimerTask

/**
 * Counts a resumed screen, 2 seconds after its resume.
 */
internal class ResumeTimerTask(private val activity: BaseActivity) : TimerTask() {
    override fun run() {
        BaseActivity.runningActivities++
    }
}
