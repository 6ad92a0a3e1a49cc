/*
 * Handles search text. A submit records analytics, hides suggestions and the keyboard, and stores
 * the query in BaseActivity.lastSearchQuery. Each text change reloads the search settings and may
 * request suggestions.
 */
package com.melvero.mca.go.common.activities;

import android.support.v7.widget.SearchView;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.utils.KeyboardUtils;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final com.melvero.mca.go.common.activities.BaseActivity activity;
    SearchQueryListener(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean onQueryTextSubmit(String query){
        Analytics.trackSearch(activity.getApplicationContext(), query);
        activity.searchView.hideSuggestions();
        BaseActivity.lastSearchQuery = query;
        KeyboardUtils.hideKeyboard(activity);
        // Returning true when offline marks the submit as handled, so the SearchView's default
        // submit does not run; when online, false lets it proceed.
        if(BaseActivity.networkConnected == false){
            DialogUtils.showConnectionError(activity);
            return true;
        }
        return false;
    }
    @Override
    public final boolean onQueryTextChange(String text){
        // Settings are reloaded on every text change, so a changed suggestions switch applies from
        // the next character.
        PayTVConfiguration.loadSearchSettings();
        if(PayTVConfiguration.isSearchSuggestionsEnabled())
            activity.requestSuggestions(text);
        return false;
    }
}
