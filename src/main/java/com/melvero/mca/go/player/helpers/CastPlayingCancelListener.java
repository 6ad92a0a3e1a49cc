/*
 * Button listener for the cast-conflict dialog that keeps the title, id and type of the content
 * and passes them unchanged to the callback's onContentConflict when pressed. The dialog's cancel
 * listener makes the same call.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancel on the cast-conflict dialog: the content on the receiver is taken over.
 */
final class CastPlayingCancelListener implements DialogInterface.OnClickListener {

    final CastPlaybackCallback callback;
    final String title;
    final int id;
    final String type;

    CastPlayingCancelListener(CastPlaybackCallback callback, String title, int id, String type) {
        this.callback = callback;
        this.title = title;
        this.id = id;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onContentConflict(title, id, type);
    }
}
