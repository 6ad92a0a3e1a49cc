/*
 * Click handler that passes the activity's secondWidget to onWidgetClicked. The field is read at
 * click time, so whatever widget it holds then is the one used.
 */
package com.melvero.mca.go.common.activities;

import android.view.View;

final class SecondWidgetClickListener implements android.view.View.OnClickListener {
    final ViewPagerActivity activity;
    SecondWidgetClickListener(ViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    final public void onClick(View view){
        activity.onWidgetClicked(activity.secondWidget);
    }
}
