package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * OK on the no-connection dialog only closes it.
 */
final class NoConnectionOkListener implements DialogInterface.OnClickListener {

    NoConnectionOkListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
