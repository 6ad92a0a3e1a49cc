package com.melvero.mca.go.player.helpers;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the incompatible-device dialog is the only way out: it asks to exit.
 */
final class IncompatibleDeviceKeyListener implements DialogInterface.OnKeyListener {

    final ExitCallback callback;

    IncompatibleDeviceKeyListener(ExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            callback.onExit();
            return true;
        }
        return false;
    }
}
