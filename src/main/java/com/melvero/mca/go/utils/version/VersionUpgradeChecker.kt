package com.melvero.mca.go.utils.version

import com.melvero.mca.go.application.PayTVApplication

/**
 * Compares the installed app version with the versions the configuration names ("7.6.0.4812",
 * compared part by part as numbers).
 */
class VersionUpgradeChecker(val upgradeAction: VersionUpgradeCallBacks) {

    /** The newest version published. */
    var upgradeVersion: String? = null
    /** The version the published installation is built from. */
    var installedVersionSource: String? = null
    /** The oldest version that may still be used. */
    var mandatoryVersion: String? = null
    /** The oldest version this device's platform can take. */
    var minVersion: String? = null

    val installedVersion: String = PayTVApplication.getAppContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
    }

    val currentVersion = Version(installedVersion)

    /** The version a mandatory upgrade leads to. */
    val forcedVersion: String?
        get() = upgradeVersion

    val versionComparator = Comparator()

    /** The newest version is at or above the mandatory one, so upgrading ends the block. */
    fun isMandatoryUpgrade(): Boolean =
            Version(upgradeVersion ?: "") >= (mandatoryVersion ?: "") && currentVersion < (upgradeVersion ?: "")

    fun performUpgrade() = upgradeAction.performMandatoryUpgrade()

    inner class Comparator {
        /** The installed version is at or above the given one. */
        fun greaterThanOrEquals(version: String?): Boolean = currentVersion >= (version ?: "")
    }

    class Version(private val name: String) {
        operator fun compareTo(other: String): Int {
            val a = parts(name)
            val b = parts(other)
            for (i in 0 until maxOf(a.size, b.size)) {
                val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }

        private fun parts(version: String) = version.split('.').map { it.trim().toLongOrNull() ?: 0L }
    }
}
