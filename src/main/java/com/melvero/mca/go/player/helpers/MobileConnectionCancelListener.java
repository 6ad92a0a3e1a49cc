/*
 * Reports a cancelled mobile-data warning, for example by Back, to the callback's onCancel, which
 * is separate from onAccept and onReject.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Back on the mobile-data warning.
 */
final class MobileConnectionCancelListener implements DialogInterface.OnCancelListener {

    final MobileConnectionCallback callback;

    MobileConnectionCancelListener(MobileConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        callback.onCancel();
    }
}
