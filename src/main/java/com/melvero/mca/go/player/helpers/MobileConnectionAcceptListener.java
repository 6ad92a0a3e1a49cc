/*
 * Forwards OK on the mobile-data warning to onAccept of the MobileConnectionCallback it was built
 * with, without dismissing the dialog here.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * OK on the mobile-data warning.
 */
final class MobileConnectionAcceptListener implements DialogInterface.OnClickListener {

    final MobileConnectionCallback callback;

    MobileConnectionAcceptListener(MobileConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onAccept();
    }
}
