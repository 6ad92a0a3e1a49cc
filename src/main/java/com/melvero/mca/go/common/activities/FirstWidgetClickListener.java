/*
 * Click handler that passes the activity's firstWidget to onWidgetClicked. The field is read at
 * click time, so whatever widget it holds then is the one used.
 */
package com.melvero.mca.go.common.activities;

import android.view.View;

final class FirstWidgetClickListener implements android.view.View.OnClickListener {
    final ViewPagerActivity activity;
    FirstWidgetClickListener(ViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    final public void onClick( View view){
        activity.onWidgetClicked(activity.firstWidget);
    }
}
