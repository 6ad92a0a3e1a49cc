/*
 * Builds the cast first-use overlay on the given route button and shows it, storing it in the
 * fragment's introductoryOverlay so that hideCastButton and release can remove it while it shows.
 */
package com.melvero.mca.go.player.fragments;

import android.view.View;

import com.google.android.gms.cast.framework.IntroductoryOverlay;

import ec.movistar.go.R;

/**
 * Shows the cast first-time overlay on the player's own route button, once.
 */
public final class ShowCastOverlayRunnable implements Runnable {
    final BasePlayerFragment fragment;
    final View mediaRouteButton;

    public ShowCastOverlayRunnable(BasePlayerFragment fragment, View button) {
        this.fragment = fragment;
        mediaRouteButton = button;
    }

    @Override
    public final void run() {
        fragment.introductoryOverlay = new IntroductoryOverlay.Builder(fragment.getActivity(), mediaRouteButton)
                .setTitleText(R.string.cast_ftu).setSingleTime()
                .setOnOverlayDismissedListener(new IntroductoryOverlay.OnOverlayDismissedListener() {
                    @Override
                    public void onOverlayDismissed() {
                        // Clearing the field when the overlay is dismissed keeps hideCastButton
                        // and release from removing an overlay that is already gone.
                        fragment.introductoryOverlay = null;
                    }
                }).build();
        fragment.introductoryOverlay.show();
    }
}
