package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK on the PIN dialog hands on the text typed in the field at click time.
 */
final class ParentalPinEntryClickListener implements DialogInterface.OnClickListener {

    final PinCallback callback;
    final EditText text;

    ParentalPinEntryClickListener(PinCallback callback, EditText text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onPinEntered(text.getText().toString());
    }
}
