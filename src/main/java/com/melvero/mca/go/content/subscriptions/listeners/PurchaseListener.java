package com.melvero.mca.go.content.subscriptions.listeners;

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;

import java.util.List;

/**
 * Outcome of PurchaseController: the user may play, may go on without a right, gets the prices to
 * rent at, the subscriptions that would unlock the item, or a purchase error / blocked TVOD.
 */
public interface PurchaseListener {
    void onRightsGranted();

    void onProceed();

    void onPurchaseCompleted(List result);

    void onPurchaseError();

    void onSubscriptionsLoaded(List<ItaasSubscription> subscriptions);

    void onTvodServiceEnabled();
}
