package com.melvero.mca.go.player.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Listener que cierra el dialog de selección de subscripcion al lanzar contenido.
 *
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final AlertDialog dialog;

    DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog given at construction, not the one passed in. Both are the same
        // when built by showSubscriptionsChoiceDialog.
        this.dialog.dismiss();
    }
}
