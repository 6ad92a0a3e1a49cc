package com.melvero.mca.go.common.activities

import android.view.View

/**
 * In the search results, the title (the query) opens the search box again with that query.
 */
internal class TitleClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showSearchView()
        activity.searchView?.setQuery(BaseActivity.lastSearchQuery, false)
    }
}
