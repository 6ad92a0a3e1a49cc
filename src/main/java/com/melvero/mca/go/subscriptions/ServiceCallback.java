package com.melvero.mca.go.subscriptions;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.requests.products.GetPaymentMethodsRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Receives the GVP session for the TVOD purchase.
 */
final class ServiceCallback implements GVPSessionListener {

    /**
     * Wrapping purchase controller class.
     */
    final PurchaseController controller;

    ServiceCallback(PurchaseController _controller) {
        controller = _controller;
    }

    /**
     * Requests the payment methods for the item.
     */
    @Override
    public final void onSession(GvpSession session) {
        // The same session goes to PaymentMethodsCallback so the purchase request is sent with it.
        GvpClient.execute(new GetPaymentMethodsRequest(session, controller.item.getCommercialId()), new PaymentMethodsCallback(controller, session));
    }

    /**
     * Notifies the error to the listener.
     */
    @Override
    public final void onError(GvpException e) {

        if (controller.listener != null) {
            // Without a session the purchase cannot go on, so it is reported as a purchase error.
            controller.listener.onPurchaseError();
        }

    }

}
