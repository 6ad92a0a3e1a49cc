/*
 * Forwards the Cancel button of the mobile-data warning to onReject, which is separate from
 * onCancel, the call MobileConnectionCancelListener makes.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancel on the mobile-data warning.
 */
final class MobileConnectionRejectListener implements DialogInterface.OnClickListener {

    final MobileConnectionCallback callback;

    MobileConnectionRejectListener(MobileConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onReject();
    }
}
