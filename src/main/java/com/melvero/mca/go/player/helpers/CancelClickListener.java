package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancel button that only closes the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
