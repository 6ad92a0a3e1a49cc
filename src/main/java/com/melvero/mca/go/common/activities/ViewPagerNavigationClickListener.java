/*
 * Click handler that runs performViewPagerAction. It then also runs performExtraAction, but only
 * if extraActionEnabled is set at click time.
 */
package com.melvero.mca.go.common.activities;

import android.view.View;

final class ViewPagerNavigationClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;
    ViewPagerNavigationClickListener(ViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    final public void onClick( View view){
        activity.performViewPagerAction();
        if(activity.extraActionEnabled)
            activity.performExtraAction();
    }
}
