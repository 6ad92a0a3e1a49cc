/*
 * Reports that the resume dialog was cancelled, rather than answered with Resume or Restart,
 * through onCancel of its ResumeCallback.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancelling the resume dialog is reported as onCancel.
 */
final class ResumeCancelListener implements DialogInterface.OnCancelListener {

    final ResumeCallback callback;

    ResumeCancelListener(ResumeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        callback.onCancel();
    }
}
