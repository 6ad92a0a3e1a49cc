/*
 * Passes the activity's Aura icon to AuraButtonAnimationLayout.aura2check, and makes no call when
 * getAuraIcon returns null.
 */
package com.melvero.mca.go.aura.activities

import com.melvero.mca.go.aura.customviews.AuraButtonAnimationLayout

internal class ShowIconLambda(private val activity: AuraActivity) : () -> Unit {

    override fun invoke() {
        activity.getAuraIcon()?.let { icon -> AuraButtonAnimationLayout.aura2check(icon) }
    }
}
