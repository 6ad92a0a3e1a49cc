/*
 * Session callback for the cancellation flow: a session leads to the owner's PIN dialog, and a
 * failure leads to a retry error with the cancellation message.
 */
package com.melvero.mca.go.subscriptions;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

/**
 * With a session, asks for the purchase PIN that confirms the cancellation.
 */
final class CancelSessionCallback implements GVPSessionListener {

    final SubscriptionCancelHelper owner;

    CancelSessionCallback(SubscriptionCancelHelper _owner) {
        owner = _owner;
    }

    @Override
    public void onSession(GvpSession session) {
        owner.showPinDialog(session);
    }

    @Override
    public void onError(GvpException e) {
        // No session is passed because none was obtained.
        owner.showRetryError(null, owner.activity.getString(R.string.dialog_error_message_subscription_cancellation));
    }
}
