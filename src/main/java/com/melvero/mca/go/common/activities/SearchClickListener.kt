/*
 * Opens the search UI when the bound view is clicked: it shows the shadow overlay, closes the
 * drawer, collapses the app bar, shows the search view with suggestions refreshed from null input,
 * then raises the soft keyboard and focuses the search field.
 */
package com.melvero.mca.go.common.activities

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import ec.movistar.go.R

/**
 * Listener para abrir la búsqueda.
 */
internal class SearchClickListener(private val activity: BaseActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.findViewById<View>(R.id.shadow_fragment).visibility = View.VISIBLE
        activity.closeDrawer()
        activity.setAppBarExpanded(false)
        activity.showSearchView()
        activity.updateSearchSuggestions(null, null)
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(activity.searchView, InputMethodManager.SHOW_IMPLICIT)
        activity.searchView!!.requestFocus()
    }
}
