/*
 * Clears the activity's introductoryOverlay field once the Cast introductory overlay is dismissed,
 * so the activity stops holding the dismissed overlay. It reaches the activity through the
 * runnable that built the overlay.
 */
package com.melvero.mca.go.common.activities;

import com.google.android.gms.cast.framework.IntroductoryOverlay;

final class CastOverlayDismissListener implements IntroductoryOverlay.OnOverlayDismissedListener {
    final com.melvero.mca.go.common.activities.CastOverlayRunnable runnable;
    CastOverlayDismissListener(com.melvero.mca.go.common.activities.CastOverlayRunnable runnable){
        this.runnable = runnable;
    }
    @Override
    final public void onOverlayDismissed(){
        runnable.activity.introductoryOverlay = null;
    }
}
