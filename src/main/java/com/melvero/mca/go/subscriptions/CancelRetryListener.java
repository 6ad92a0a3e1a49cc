package com.melvero.mca.go.subscriptions;

import android.content.DialogInterface;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;

/**
 * Tries the cancellation again: asks for the PIN again with the session it had, or a new one.
 */
final class CancelRetryListener implements DialogInterface.OnClickListener {

    final SubscriptionCancelHelper owner;
    final GvpSession session;

    CancelRetryListener(SubscriptionCancelHelper _owner, GvpSession _session) {
        owner = _owner;
        session = _session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (session != null) {
            owner.showPinDialog(session);
        } else {
            GvpClient.requestSession(owner.activity, new CancelSessionCallback(owner));
        }
    }
}
