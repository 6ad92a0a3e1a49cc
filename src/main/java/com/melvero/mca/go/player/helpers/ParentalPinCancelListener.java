/*
 * Passes a dialog's cancel to onPinCancelled of the PinCallback given at construction;
 * PlayerDialogs.showParentalPinDialog installs it.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

final class ParentalPinCancelListener implements DialogInterface.OnCancelListener {

    final PinCallback callback;

    ParentalPinCancelListener(PinCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        callback.onPinCancelled();
    }
}
