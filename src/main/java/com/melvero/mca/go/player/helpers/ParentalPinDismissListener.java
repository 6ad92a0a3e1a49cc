/*
 * Reports a cancelled PIN-never-configured dialog to onPinDismissed of the ParentalPinListener,
 * which is separate from onPinOk, the call ParentalPinOkClickListener makes.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancelling the PIN-never-configured dialog.
 */
final class ParentalPinDismissListener implements DialogInterface.OnCancelListener {

    final ParentalPinListener listener;

    ParentalPinDismissListener(ParentalPinListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        listener.onPinDismissed();
    }
}
