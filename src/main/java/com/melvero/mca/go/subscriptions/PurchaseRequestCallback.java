/*
 * Receives the result of the price request for a PurchaseController: the list of prices goes to
 * notifyPurchaseCompleted. A failure calls the controller listener's onPurchaseError when a
 * listener is set.
 */
package com.melvero.mca.go.subscriptions;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * Receives the prices the item can be bought at.
 */
final class PurchaseRequestCallback extends GvpRequestListener<List> {

    final PurchaseController controller;

    PurchaseRequestCallback(PurchaseController _controller) {
        controller = _controller;
    }

    @Override
    public void onGvpSuccess(List result) {
        // The raw List is passed on untyped, and its element type is not checked here.
        controller.notifyPurchaseCompleted(result);
    }

    @Override
    public void onGvpFailure(GvpException e) {
        if (controller.listener != null) {
            controller.listener.onPurchaseError();
        }
    }
}
