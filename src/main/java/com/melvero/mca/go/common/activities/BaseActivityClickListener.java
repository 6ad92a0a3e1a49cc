/*
 * Click handler that routes a tap on any view it is attached to into the activity's menu handling,
 * as if auraMenuItem had been chosen.
 */
package com.melvero.mca.go.common.activities;

import android.view.View;

final class BaseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;
    BaseActivityClickListener(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    final public void onClick(View view){
        activity.handleMenuItemClick(activity.auraMenuItem);
    }
}
