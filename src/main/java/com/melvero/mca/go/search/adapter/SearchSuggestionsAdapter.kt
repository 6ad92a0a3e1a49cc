package com.melvero.mca.go.search.adapter

import android.app.SearchManager
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.BaseColumns
import android.support.v4.widget.CursorAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The suggestions shown under the toolbar's search box: one row per suggested title.
 */
class SearchSuggestionsAdapter(context: Context) : CursorAdapter(context, null, 0) {

    /** The query the suggestions answer. */
    var query: String? = null
        private set

    fun setSuggestions(suggestions: List<String>?, query: String?) {
        this.query = query
        // The query column is what the search box sends to the results when a row is tapped.
        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY))
        suggestions?.forEachIndexed { index, text -> cursor.addRow(arrayOf<Any>(index, text, text)) }
        changeCursor(cursor)
    }

    fun getSuggestion(position: Int): String? {
        val cursor = getItem(position) as Cursor? ?: return null
        return cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        (view as TextView).text = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
    }
}
