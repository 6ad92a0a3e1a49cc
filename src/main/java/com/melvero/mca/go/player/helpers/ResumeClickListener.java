package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Resume button: playback goes on from the saved time.
 */
final class ResumeClickListener implements DialogInterface.OnClickListener {

    final ResumeCallback callback;

    ResumeClickListener(ResumeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onResume2();
    }
}
