package com.melvero.mca.go.common.activities

import android.view.View

/**
 * In the search results, the clear icon opens an empty search box.
 */
internal class ClearSearchClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showSearchView()
        activity.searchView?.setQuery("", false)
    }
}
