package com.melvero.mca.go.utils

import android.view.View

/**
 * The content has loaded: the view shows it instead of its waiting state.
 */
fun View.hideProgress() {
    visibility = View.VISIBLE
}
