/*
 * Handles the OK button of the purchase PIN dialog: on click it sends a BuyProductRequest built
 * from the session, the owner's product id, product type and pricing model, and the PIN typed at
 * that moment. On success it marks the user's data as changed, tells the listener the action
 * completed and shows the completion message. On failure it shows the exception's message or, when
 * there is none, the generic purchase error.
 */
package com.melvero.mca.go.subscriptions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.requests.products.BuyProductRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

/**
 * Buys the subscription with the purchase PIN typed in the dialog.
 */
final class PurchaseConfirmListener implements DialogInterface.OnClickListener {

    final PurchaseDialog owner;
    final AlertDialog.Builder builder;
    final EditText pinText;
    final GvpSession session;

    PurchaseConfirmListener(PurchaseDialog _owner, AlertDialog.Builder _builder, EditText _pinText, GvpSession _session) {
        owner = _owner;
        builder = _builder;
        pinText = _pinText;
        session = _session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The PIN is read when the button is pressed, and the request runs asynchronously while
        // the dialog closes.
        GvpClient.execute(new BuyProductRequest(session, owner.productId, owner.productType, owner.pricingModelId, pinText.getText().toString()),
                new GvpRequestListener<Object>() {
                    @Override
                    public void onGvpSuccess(Object result) {
                        // Done first, so the change is flagged before the listener or the message
                        // runs.
                        GvpClient.userDataChanged();
                        if (owner.listener != null) {
                            owner.listener.onActionCompleted();
                        }
                        owner.showMessage(owner.activity.getString(R.string.dialog_message_purchase_completed));
                    }

                    @Override
                    public void onGvpFailure(GvpException e) {
                        // Both paths end in showMessage, but only success notifies the listener,
                        // so a failed purchase makes no listener call.
                        owner.showMessage(e.getMessage() != null ? e.getMessage()
                                : owner.activity.getString(R.string.dialog_error_message_purchase));
                    }
                });
    }
}
