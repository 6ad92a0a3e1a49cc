/*
 * Forwards OK on the PIN-never-configured dialog to onPinOk of the ParentalPinListener it was
 * built with. It passes no PIN text and does not dismiss the dialog.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * OK on the PIN-never-configured dialog.
 */
final class ParentalPinOkClickListener implements DialogInterface.OnClickListener {

    final ParentalPinListener listener;

    ParentalPinOkClickListener(ParentalPinListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.onPinOk();
    }
}
