package com.melvero.mca.go.search.activities

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.search.history.SearchHistoryStore

/**
 * The search results screen: opened with a query (ACTION_SEARCH), which it shows in the toolbar
 * and keeps in the search history.
 */
class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleSearch(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSearch(intent)
    }

    private fun handleSearch(intent: Intent) {
        if (Intent.ACTION_SEARCH != intent.action) return
        val query = intent.getStringExtra(SearchManager.QUERY) ?: return
        lastSearchQuery = query
        SearchHistoryStore(this).addQuery(query)
        selectHomeDrawerItem(query)
    }

    override fun networkConnectedCallback(): Boolean = false
}
