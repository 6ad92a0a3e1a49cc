package com.melvero.mca.go.common.activities

import android.support.v4.app.FragmentManager

/**
 * The burger icon turns into a back arrow while a detail page is on top of the back stack.
 */
internal class BackStackChangedListener(private val activity: BaseActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        activity.setBurgerIconEnabled(!activity.isDetailPageOnTop)
    }
}
