package com.melvero.mca.go.subscriptions;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PaymentMethod;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.requests.products.PurchaseRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * Receives the payment methods of the item.
 */
final class PaymentMethodsCallback extends GvpRequestListener {

    /**
     * Wrapping purchase controller class.
     */
    final PurchaseController controller;

    /**
     * Session the request has been sent with.
     */
    final GvpSession product;

    PaymentMethodsCallback(PurchaseController _controller, GvpSession _product) {
        controller = _controller;
        product = _product;
    }

    /**
     * Generic error.
     */
    @Override
    public final void onGvpFailure(GvpException e) {

        if (controller.listener != null) {
            controller.listener.onPurchaseError();
        }

    }

    /**
     * Purchases the item if one of its payment methods has the required payment type.
     */
    @Override
    public final void onGvpSuccess(Object arg0) {

        // The request result is expected to be a list of payment methods, and the cast is
        // unchecked.
        @SuppressWarnings("unchecked")
        List<PaymentMethod> methods = (List<PaymentMethod>) arg0;
        // A null or empty result counts as a purchase error.
        if ((methods != null) && (!methods.isEmpty())) {

            boolean methodFound = false;

            // Look for the required payment type.
            for (PaymentMethod method : methods) {
                // Compared with the value of PurchaseController.paymentType (BILLING); one match
                // is enough to buy.
                if (method.paymentType == PurchaseController.paymentType.value()) {
                    methodFound = true;
                }
            }

            if (methodFound) {
                // Buys with the session that fetched the methods, using the item's commercial id
                // and product type id.
                GvpClient.execute(new PurchaseRequest(product, controller.item.getCommercialId(), controller.item.getProductTypeId()), new PurchaseRequestCallback(controller));
            }

        } else { // No payment methods.

            if (controller.listener != null) {
                controller.listener.onPurchaseError();
            }

        }

    }

}
