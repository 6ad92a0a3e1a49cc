/*
 * Sets the search view's IME action to Search each time the view is attached to a window;
 * detaching does nothing.
 */
package com.melvero.mca.go.common.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;

final class SearchViewAttachListener implements android.view.View.OnAttachStateChangeListener {
    final BaseActivity activity;
    SearchViewAttachListener(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    final public void onViewAttachedToWindow(View view){
        activity.searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
    @Override
    final public void onViewDetachedFromWindow(View view){
    }
}
