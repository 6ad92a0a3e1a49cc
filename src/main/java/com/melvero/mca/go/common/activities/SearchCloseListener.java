/*
 * Restores the toolbar when the search view closes. It hides the shadow view, re-applies the
 * configured visibility of auraMenuItem and shows the clear image in search mode. It also restores
 * the cast and aura buttons, enables the burger icon only when online with no detail page on top,
 * and hides the keyboard. Returning false lets the SearchView run its default close handling.
 */
package com.melvero.mca.go.common.activities;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.utils.KeyboardUtils;

import ec.movistar.go.R;

final class SearchCloseListener implements SearchView.OnCloseListener {
    final BaseActivity activity;
    SearchCloseListener(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean onClose(){
        activity.findViewById(R.id.shadow_fragment).setVisibility(View.GONE);
        activity.auraMenuItem.setVisible(PayTVConfiguration.isOptionalMenuItemEnabled());
        if(activity.isSearchMode())
            activity.clearSearchImage.setVisibility(View.VISIBLE);
        activity.showCastAndAuraButtons();
        activity.setBurgerIconEnabled((BaseActivity.networkConnected) && (!activity.isDetailPageOnTop()));
        KeyboardUtils.hideKeyboard(activity);
        return false;
    }
}
