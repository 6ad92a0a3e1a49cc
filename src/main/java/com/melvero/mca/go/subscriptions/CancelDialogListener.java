package com.melvero.mca.go.subscriptions;

import android.content.DialogInterface;

/**
 * Closes a cancellation dialog: takes the shade away and, when asked to, tells the listener the
 * cancellation was given up.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    final SubscriptionCancelHelper owner;
    final boolean cancelled;

    CancelDialogListener(SubscriptionCancelHelper _owner, boolean _cancelled) {
        owner = _owner;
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

    void onDialogClosed() {
        owner.container.removeView(owner.shadowView);
        if (cancelled && owner.listener != null) {
            owner.listener.onActionCancelled();
        }
    }
}
