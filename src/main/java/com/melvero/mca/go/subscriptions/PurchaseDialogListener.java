package com.melvero.mca.go.subscriptions;

import android.content.DialogInterface;

/**
 * Closes a purchase dialog: takes the shade away and, when asked to, tells the listener the
 * purchase was given up.
 */
class PurchaseDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    final BasePurchaseHelper helper;
    final boolean cancelled;

    PurchaseDialogListener(BasePurchaseHelper _helper, boolean _cancelled) {
        helper = _helper;
        cancelled = _cancelled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onDialogClosed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onDialogClosed();
    }

    public void onDialogClosed() {
        helper.container.removeView(helper.shadowView);
        if (cancelled && helper.listener != null) {
            helper.listener.onActionCancelled();
        }
    }
}
