/*
 * On each back stack change, pops the back stack if the activity still has one. It then shows the
 * back icon only while a back stack remains.
 */
package com.melvero.mca.go.aura.activities

import android.support.v4.app.FragmentManager

internal class BackStackChangeListener(private val activity: AuraActivity) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        if (activity.hasBackStack) {
            activity.popBackStack()
        }
        activity.setBackIconVisible(activity.hasBackStack)
    }
}
