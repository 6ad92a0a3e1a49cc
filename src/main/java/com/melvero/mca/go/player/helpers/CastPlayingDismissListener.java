/*
 * Cancel listener for the cast-conflict dialog that forwards the stored title, id and type to the
 * callback's onContentConflict when the dialog is cancelled. This is the same call the dialog's
 * cancel button makes.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancelling the cast-conflict dialog also takes over the content on the receiver.
 */
final class CastPlayingDismissListener implements DialogInterface.OnCancelListener {

    final CastPlaybackCallback callback;
    final String title;
    final int id;
    final String type;

    CastPlayingDismissListener(CastPlaybackCallback callback, String title, int id, String type) {
        this.callback = callback;
        this.title = title;
        this.id = id;
        this.type = type;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        callback.onContentConflict(title, id, type);
    }
}
