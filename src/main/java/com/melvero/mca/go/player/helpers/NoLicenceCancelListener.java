package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;

/**
 * Cancel on the no-licence dialog only closes it.
 */
final class NoLicenceCancelListener implements DialogInterface.OnClickListener {

    NoLicenceCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
