package com.melvero.mca.go.utils.version

/**
 * What the version check asks of the screen that runs it.
 */
interface VersionUpgradeCallBacks {

    /** A newer version exists; this one may still be used. */
    fun performUpgradeCompatibility()

    /** This device cannot run a supported version. */
    fun performIncompatibleDevice()

    /** This version may no longer be used. */
    fun performMandatoryUpgrade()

    /** Nothing to report. */
    fun performGoAhead()
}
