/*
 * Stores all queries as one newline-joined string under a single key in a private "search_history"
 * preferences file. Reading splits that string and drops empty pieces.
 */
package com.melvero.mca.go.search.history

import android.content.Context

/**
 * The queries the user searched, newest first, kept in the app's preferences (at most 10).
 */
class SearchHistoryStore(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences("search_history", Context.MODE_PRIVATE)

    fun getQueries(): Collection<String> =
            preferences.getString(KEY, "")!!.split('\n').filter { it.isNotEmpty() }

    fun addQuery(query: String) {
        // E.g. stored [b, a, c] plus "a" gives [a, b, c]; a new query with ten stored drops the
        // oldest through take(MAX).
        val queries = listOf(query) + getQueries().filter { it != query }
        preferences.edit().putString(KEY, queries.take(MAX).joinToString("\n")).apply()
    }

    fun clear() {
        // Clears the whole file, which holds only this key.
        preferences.edit().clear().apply()
    }

    private companion object {
        const val KEY = "queries"
        const val MAX = 10
    }
}
