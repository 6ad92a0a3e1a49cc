/*
 * Applies system window insets to the activity's coordinator layout as bottom and right margins,
 * then consumes the stable insets.
 */
package com.melvero.mca.go.common.activities;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;
import android.view.ViewGroup;

final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    final BaseActivity activity;
    WindowInsetsListener(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    final public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat){
        // The bottom inset is dropped only when the player shows on a phone. For example, player
        // showing with tablet false gives margin 0, while a tablet, or no player, gives the full
        // inset.
        int bottomMargin = (activity.isPlayerShowing() && activity.tablet) || (!activity.isPlayerShowing())
                ? windowInsetsCompat.getSystemWindowInsetBottom() : 0;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)activity.coordinatorLayout.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        // The right inset is applied in every case, whatever the player state.
        layoutParams.rightMargin = windowInsetsCompat.getSystemWindowInsetRight();
        activity.coordinatorLayout.setLayoutParams(layoutParams);
        return windowInsetsCompat.consumeStableInsets();
    }
}
