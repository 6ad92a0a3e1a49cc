package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancel on the message dialog only closes it.
 */
final class MessageCancelListener implements DialogInterface.OnClickListener {

    MessageCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
