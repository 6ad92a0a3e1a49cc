/*
 * Maps each outcome of the version check onto SplashActivity: the go-ahead and upgrade-compatible
 * outcomes set its shared companion flags, the latter also flagging a new update. The incompatible
 * and mandatory-upgrade outcomes show a blocking dialog whose exit backs out of the activity.
 */
package com.melvero.mca.go.login.activities

import com.melvero.mca.go.player.helpers.ExitCallback
import com.melvero.mca.go.player.helpers.PlayerDialogs
import com.melvero.mca.go.utils.version.VersionUpgradeCallBacks

class DeviceVersionCallbacks(private val activity: SplashActivity) : VersionUpgradeCallBacks {

    override fun performUpgradeCompatibility() {
        SplashActivity.markNewUpdateAvailable()
        SplashActivity.markDeviceCompatible()
    }

    override fun performIncompatibleDevice() {
        PlayerDialogs.showIncompatibleDeviceDialog(activity, object : ExitCallback {
            override fun onExit() = activity.onBackPressed()
        })
    }

    override fun performMandatoryUpgrade() {
        PlayerDialogs.showMandatoryUpdateDialog(activity, object : ExitCallback {
            override fun onExit() = activity.onBackPressed()
        })
    }

    override fun performGoAhead() {
        SplashActivity.markDeviceCompatible()
    }
}
