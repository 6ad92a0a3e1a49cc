package com.melvero.mca.go.subscriptions;

import com.melvero.mca.go.content.checks.service.listeners.ServiceCheckListener;
import com.melvero.mca.gvpclient.GvpClient;

/**
 * Receives the result of the BLOCK_TVOD service check.
 */
final class TvodCallback implements ServiceCheckListener {

    /**
     * Wrapping purchase controller class.
     */
    final PurchaseController controller;

    TvodCallback(PurchaseController _controller) {
        controller = _controller;
    }

    /**
     * If it is not enabled, request a GVP session to go on with the purchase.
     */
    @Override
    public final void onServiceChecked(boolean isEnabled) {

        // A disabled BLOCK_TVOD service lets the purchase go on, so a session is requested to
        // fetch the payment methods.
        if (!isEnabled) {
            GvpClient.requestSession(controller.context, new ServiceCallback(controller));
        } else { // Otherwise, notify the listener.
            if (controller.listener != null) {
                controller.listener.onTvodServiceEnabled();
            }
        }

    }

    /**
     * Requests a GVP session when the check fails.
     */
    @Override
    public final void onServiceCheckFailed() {
        // A failed check goes on with the purchase the same way as a disabled service.
        GvpClient.requestSession(controller.context, new ServiceCallback(controller));
    }

}
