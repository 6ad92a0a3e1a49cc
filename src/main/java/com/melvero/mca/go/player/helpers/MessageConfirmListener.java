/*
 * Forwards OK on the message dialog to onConfirm of the MessageCallback it was built with, without
 * dismissing the dialog here.
 */
package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * OK on the message dialog.
 */
final class MessageConfirmListener implements DialogInterface.OnClickListener {

    final MessageCallback callback;

    MessageConfirmListener(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onConfirm();
    }
}
