/*
 * Function object that calls the activity's resetAura when invoked.
 */
package com.melvero.mca.go.aura.activities

internal class ResetActivityLambda(private val activity: AuraActivity) : () -> Unit {

    override fun invoke() {
        activity.resetAura()
    }
}
