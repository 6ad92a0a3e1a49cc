/*
 * Wraps the activity's startAuraFlow in a Runnable so that it can be run later.
 */
package com.melvero.mca.go.aura.activities

internal class AuraActivityRunnable(private val activity: AuraActivity) : Runnable {

    override fun run() {
        activity.startAuraFlow()
    }
}
