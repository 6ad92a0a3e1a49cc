package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * OK on the cast-conflict dialog: this app's content replaces what the receiver plays.
 */
final class CastPlayingOkListener implements DialogInterface.OnClickListener {

    final CastPlaybackCallback callback;

    CastPlayingOkListener(CastPlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onCastCancel();
    }
}
