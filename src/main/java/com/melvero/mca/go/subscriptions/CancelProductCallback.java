package com.melvero.mca.go.subscriptions;

import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

/**
 * Receives the result of the subscription cancellation request.
 */
final class CancelProductCallback extends GvpRequestListener {

    /**
     * Wrapping cancellation helper class.
     */
    final SubscriptionCancelHelper owner;

    /**
     * Session the request has been sent with.
     */
    final GvpSession product;

    /**
     * The session is kept so a retry can resend with it.
     */
    CancelProductCallback(SubscriptionCancelHelper _owner, GvpSession _product) {
        owner = _owner;
        product = _product;
    }

    /**
     * Handles cancellation errors.
     */
    @Override
    public final void onGvpFailure(GvpException e) {

        int ec = e.getCode();

        String log = "[cancelProduct]: onGvpRequestFailure: errorCode[" + ec + "]" + e;

        // Only these two codes offer a retry with the same session and the server's message; every
        // other code shows the generic error.
        if ((ec == 128) || (ec == 62)) { // These errors can be retried.
            owner.showRetryError(product, e.getLocalizedMessage());
        } else { // Generic failure
            // Without an activity there is no dialog, so the error is dropped.
            if (owner.activity != null) {

                String msg = owner.activity.getApplicationContext().getString(R.string.dialog_error_message_subscription_cancellation);
                CancelDialogListener btn = new CancelDialogListener(owner, true);
                DialogUtils.showMessageWithResTitle(owner.activity, R.string.dialog_error_title_subscription_cancellation, msg, btn, btn);

            }
        }

    }

    /**
     * Confirms the cancellation was successful.
     */
    @Override
    public final void onGvpSuccess(Object arg0) {

        // The rights changed: the next session refresh reloads them.
        GvpClient.userDataChanged();
        // Notify the completion of this operation.
        if (owner.listener != null) {
            // The listener hears of success before the confirmation dialog is built.
            owner.listener.onActionCompleted();
        }

        // Confirm cancellation to the user.
        String title = owner.activity.getString(R.string.dialog_title_confirm_subscription_cancellation);
        String msg = owner.activity.getString(R.string.dialog_message_confirm_subscription_cancellation);

        CancelDialogListener noAction = new CancelDialogListener(owner, false);
        DialogUtils.showMessageWithListeners(owner.activity, title, msg, noAction, noAction);

    }

}
