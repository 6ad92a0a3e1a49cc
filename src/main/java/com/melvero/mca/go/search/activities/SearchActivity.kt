/*
 * onCreate adds the results view to the content frame, attaches the adapter, then runs
 * handleSearch; onNewIntent runs it again for each new query sent to this activity. handleSearch
 * ignores intents that aren't ACTION_SEARCH or that have no query; otherwise it saves the query to
 * the history, shows it in the drawer and sends a SearchCatalogRequest. ResultsCallback passes the
 * reply to showResults, which replaces the list and shows or hides the empty text. A failed search
 * looks the same as one with no matches.
 */
package com.melvero.mca.go.search.activities

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.search.adapter.SearchResultsAdapter
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.catalog.SearchCatalogRequest
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R

/**
 * The search results screen: opened with a query (ACTION_SEARCH), which it shows in the toolbar
 * and keeps in the search history; it lists the catalogue's titles that match the query in the
 * intent's search field, or says that none does.
 */
class SearchActivity : BaseActivity() {

    private val adapter = SearchResultsAdapter()
    private lateinit var emptyText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a root given, inflate attaches the layout to content_fragment and returns that
        // root, so the lookups below search inside it.
        val results = layoutInflater.inflate(R.layout.view_search_results, findViewById<ViewGroup>(R.id.content_fragment))
        results.findViewById<RecyclerView>(R.id.list_search_results).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Set before handleSearch, because every reply calls showResults, which uses it.
        emptyText = results.findViewById(R.id.text_search_empty)
        handleSearch(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSearch(intent)
    }

    private fun handleSearch(intent: Intent) {
        if (Intent.ACTION_SEARCH != intent.action) return
        // Without a query the method returns before touching the history or sending a request.
        val query = intent.getStringExtra(SearchManager.QUERY) ?: return
        lastSearchQuery = query
        // Saved before the request, so the query stays in the history even if the search fails.
        SearchHistoryStore(this).addQuery(query)
        selectHomeDrawerItem(query)
        // searchField is 0 when the intent doesn't carry it.
        GvpClient.execute(SearchCatalogRequest(GvpClient.getConfiguration(), query, intent.getIntExtra("searchField", 0)),
                ResultsCallback(this))
    }

    internal fun showResults(items: List<ItaasVodCatalogItem>) {
        adapter.setItems(items)
        // E.g. an empty list shows the empty text; three items hide it.
        emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun networkConnectedCallback(): Boolean = false

    private class ResultsCallback(private val activity: SearchActivity) : GvpRequestListener<List<ItaasVodCatalogItem>>() {
        override fun onGvpSuccess(items: List<ItaasVodCatalogItem>?) {
            // A null reply counts as no results.
            activity.showResults(items ?: emptyList())
        }

        override fun onGvpFailure(e: GvpException?) {
            activity.showResults(emptyList())
        }
    }
}
