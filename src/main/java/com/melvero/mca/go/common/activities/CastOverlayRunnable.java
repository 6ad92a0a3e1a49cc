/*
 * Builds the Cast introductory overlay on the activity's cast menu item and shows it. The overlay
 * is stored in activity.introductoryOverlay before show, so the dismiss listener can later null
 * that same field.
 */
package com.melvero.mca.go.common.activities;

import com.google.android.gms.cast.framework.IntroductoryOverlay;

import ec.movistar.go.R;

final class CastOverlayRunnable implements Runnable {
    final BaseActivity activity;
    CastOverlayRunnable(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run(){
        activity.introductoryOverlay = new IntroductoryOverlay.Builder(activity, activity.castMenuItem).setTitleText(R.string.cast_ftu).setSingleTime().setOnOverlayDismissedListener(new CastOverlayDismissListener(this)).build();
        activity.introductoryOverlay.show();
    }
}
