package com.melvero.mca.go.common.activities

import java.util.TimerTask

/**
 * Stops counting a paused screen, 2 seconds after its pause; at 0 the app is in the background and
 * the next resume renews the token.
 */
internal class PauseTimerTask(private val activity: BaseActivity) : TimerTask() {
    override fun run() {
        if (BaseActivity.runningActivities > 0) {
            BaseActivity.runningActivities--
        }
    }
}
