/*
 * Forwards the Restart button of the resume dialog to onRestart; the Resume button calls onResume2
 * on the same ResumeCallback type.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Restart button: playback starts from the beginning.
 */
final class RestartClickListener implements DialogInterface.OnClickListener {

    final ResumeCallback callback;

    RestartClickListener(ResumeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onRestart();
    }
}
