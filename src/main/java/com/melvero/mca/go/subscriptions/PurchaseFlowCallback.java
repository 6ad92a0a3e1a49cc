package com.melvero.mca.go.subscriptions;

import com.melvero.mca.go.content.checks.service.listeners.ServiceCheckListener;

/**
 * Receives the result of the ADVANCED_TV service check.
 */
final class PurchaseFlowCallback implements ServiceCheckListener {

    /**
     * Wrapping purchase controller class.
     */
    final PurchaseController controller;

    PurchaseFlowCallback(PurchaseController _controller) {
        controller = _controller;
    }

    /**
     * Loads the subscriptions if the service is disabled, otherwise checks the user rights.
     */
    @Override
    public final void onServiceChecked(boolean isEnabled) {
        
        // If the service is disabled, offer the subscriptions.
        if (!isEnabled) {
            // A disabled ADVANCED_TV service skips the rights check and goes straight to the
            // offers.
            controller.loadSubscriptions();
        } else { // Otherwise, check the user rights.
            // Rights are checked against the controller's copy taken at construction.
            controller.checkRights(controller.userRights);
        }

    }

    /**
     * Loads the subscriptions when the check fails.
     */
    @Override
    public final void onServiceCheckFailed() {
        // A failed check is handled like a disabled service.
        controller.loadSubscriptions();
    }

}
