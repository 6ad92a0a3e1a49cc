/*
 * Handles the OK button of the cancellation PIN dialog: on click it passes the PIN as typed, with
 * the session it was built with, to the owner's cancelProduct.
 */
package com.melvero.mca.go.subscriptions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melvero.mca.gvpclient.GvpSession;

/**
 * Cancels the subscription with the purchase PIN typed in the dialog.
 */
final class CancelPinConfirmListener implements DialogInterface.OnClickListener {

    final SubscriptionCancelHelper owner;
    final AlertDialog.Builder builder;
    final EditText pinText;
    final GvpSession session;

    CancelPinConfirmListener(SubscriptionCancelHelper _owner, AlertDialog.Builder _builder, EditText _pinText, GvpSession _session) {
        owner = _owner;
        builder = _builder;
        pinText = _pinText;
        session = _session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The PIN is read at click time, so it reflects what the user typed; an empty field gives
        // an empty string.
        owner.cancelProduct(session, pinText.getText().toString());
    }
}
