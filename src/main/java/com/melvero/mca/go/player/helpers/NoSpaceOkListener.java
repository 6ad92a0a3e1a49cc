package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * OK on the no-space dialog only closes it.
 */
final class NoSpaceOkListener implements DialogInterface.OnClickListener {

    NoSpaceOkListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
