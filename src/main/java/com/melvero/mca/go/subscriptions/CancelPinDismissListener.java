/*
 * Handles the PIN dialog's negative button and a back or outside cancel in the same way,
 * delegating to a CancelDialogListener built with cancelled true. The shade is removed and the
 * owner's listener hears onActionCancelled.
 */
package com.melvero.mca.go.subscriptions;

import android.content.DialogInterface;

/**
 * The user closed the PIN dialog without cancelling the subscription.
 */
final class CancelPinDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    final CancelDialogListener closer;

    CancelPinDismissListener(SubscriptionCancelHelper _owner) {
        closer = new CancelDialogListener(_owner, true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        closer.onDialogClosed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        closer.onDialogClosed();
    }
}
