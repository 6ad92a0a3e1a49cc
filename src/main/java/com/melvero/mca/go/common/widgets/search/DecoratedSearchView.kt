package com.melvero.mca.go.common.widgets.search

import android.content.Context
import android.support.v7.widget.SearchView
import android.util.AttributeSet
import com.melvero.mca.go.search.adapter.SearchSuggestionsAdapter

/**
 * The toolbar's search box: collapses back to its icon and hides its suggestions on demand.
 */
class DecoratedSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = android.support.v7.appcompat.R.attr.searchViewStyle)
    : SearchView(context, attrs, defStyleAttr) {

    /** Clears the box and shows the search icon again. */
    fun collapse() {
        setQuery("", false)
        isIconified = true
    }

    fun hideSuggestions() {
        (suggestionsAdapter as? SearchSuggestionsAdapter)?.setSuggestions(null, query?.toString())
    }
}
