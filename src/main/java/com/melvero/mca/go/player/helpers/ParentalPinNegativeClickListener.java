/*
 * Forwards the Cancel button of the PIN dialog to onPinCancelled; unlike
 * ParentalPinEntryClickListener, it reads nothing from the text field.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancel button of the PIN dialog.
 */
final class ParentalPinNegativeClickListener implements DialogInterface.OnClickListener {

    final PinCallback callback;

    ParentalPinNegativeClickListener(PinCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onPinCancelled();
    }
}
