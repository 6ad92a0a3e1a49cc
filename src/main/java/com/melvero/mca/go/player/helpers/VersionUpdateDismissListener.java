/*
 * Runs whenever the update dialog closes, whether by a button, by Back or by code. If the "don't
 * ask me again" box is ticked at that moment, it stores that the update dialog is disabled.
 */
package com.melvero.mca.go.player.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;

/**
 * However the update dialog closes, a ticked "don't ask me again" turns it off.
 */
final class VersionUpdateDismissListener implements DialogInterface.OnDismissListener {

    final CheckBox checkbox;
    final Context context;

    VersionUpdateDismissListener(CheckBox checkbox, Context context) {
        this.checkbox = checkbox;
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // An unticked box writes nothing, so a setting disabled earlier is never switched back on
        // here.
        if (checkbox.isChecked()) {
            DeviceSecurityChecker.setUpdateDialogDisabled(context, true);
        }
    }
}
