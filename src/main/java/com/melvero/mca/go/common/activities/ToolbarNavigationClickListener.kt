package com.melvero.mca.go.common.activities

import android.view.View

/**
 * The toolbar's back arrow (shown instead of the burger) goes back.
 */
internal class ToolbarNavigationClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
