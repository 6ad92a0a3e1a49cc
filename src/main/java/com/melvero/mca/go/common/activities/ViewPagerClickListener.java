/*
 * Click handler that runs the view pager activity's performViewPagerAction for any view it is
 * attached to.
 */
package com.melvero.mca.go.common.activities;

import android.view.View;

final class ViewPagerClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;
    ViewPagerClickListener(ViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    final public void onClick(View view){
        activity.performViewPagerAction();
    }
}
