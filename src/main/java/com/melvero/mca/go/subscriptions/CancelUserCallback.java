package com.melvero.mca.go.subscriptions;

import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.usercontent.listeners.UserListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.type.PinType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

/**
 * Receives the current user data for a subscription cancellation.
 */
final class CancelUserCallback implements UserListener {

    /**
     * Wrapping cancellation helper class.
     */
    final SubscriptionCancelHelper owner;
    
    /**
     * Holds the helper whose activity and subscription the later steps use.
     */
    CancelUserCallback(SubscriptionCancelHelper _owner) {
        owner = _owner;
    }

    /**
     * Requests a GVP session if the purchase PIN is set up, otherwise asks the user to configure it.
     */
    @Override
    public final void onGetUserSuccess(User user) {

        String userLog = "[executeCancellation.onGetUserSuccess] user[" + user + "]";
        String enabledLog = "[executeCancellation.onGetUserSuccess] isEnabled - " + user.isEnabled(PinType.PURCHASECONTROL);
        String firstUseLog = "[executeCancellation.onGetUserSuccess] isFirstUse - " + user.isFirstUse(PinType.PURCHASECONTROL);

        // Cancellation goes on only when the purchase-control PIN is enabled and past its first
        // use; otherwise the user is told to configure it first.
        if (user.isEnabled(PinType.PURCHASECONTROL) && (!user.isFirstUse(PinType.PURCHASECONTROL))) {

            // PIN set.
            GvpClient.requestSession(owner.activity, new CancelSessionCallback(owner));

        } else { // PIN not set.

            String msg = owner.activity.getString(R.string.dialog_message_configure_pin_subscription_cancellation);
            CancelDialogListener btn = new CancelDialogListener(owner, true);
            DialogUtils.showMessageWithResTitle(owner.activity, R.string.dialog_title_subscription_cancellation, msg, btn, btn);

        }

    }

    /**
     * Shows a generic error message.
     */
    @Override
    public final void onGetUserFailure(GvpException e) {

        // Without an activity no dialog can be shown, so the failure is dropped.
        if (owner.activity != null) {

            String msg = owner.activity.getApplicationContext().getString(R.string.dialog_error_message_subscription_cancellation);

            // Manage action and return dialogs.
            CancelDialogListener btn = new CancelDialogListener(owner, true);
            DialogUtils.showMessageWithResTitle(owner.activity, R.string.dialog_error_title_subscription_cancellation, msg, btn, btn);

        }

    }

}
