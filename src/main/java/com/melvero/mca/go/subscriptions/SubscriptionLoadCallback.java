package com.melvero.mca.go.subscriptions;

import com.melvero.mca.go.content.checks.subscription.listeners.SubscriptionLoadListener;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.UserType;
import com.melvero.mca.gvpclient.utils.SubscriptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the loaded subscriptions.
 */
final class SubscriptionLoadCallback implements SubscriptionLoadListener {

    /**
     * Wrapping purchase controller class.
     */
    final PurchaseController controller;

    SubscriptionLoadCallback(PurchaseController _controller) {
        controller = _controller;
    }

    /**
     * Generic error.
     */
    @Override
    public final void onSubscriptionsLoadFailed() {
        // A null list tells the listener that loading failed.
        if (controller.listener != null) {
            controller.listener.onSubscriptionsLoaded(null);
        }
    }

    /**
     * Passes the subscriptions that apply to the item to the listener.
     */
    @Override
    public final void onSubscriptionsLoaded(List<ItaasSubscription> subscriptions, UserType userType) {

        // Collect the ids of the user's subscriptions to filter the loaded ones.
        List<Long> userSubscriptions = new ArrayList<Long>();
        // A null or empty list of owned subscriptions leaves the id list empty, and it is still
        // passed to the filter.
        if (controller.subscriptions != null && (!controller.subscriptions.isEmpty())) {
            for (Subscription subscription : controller.subscriptions) {
                // Only the ids are passed on; the filter receives the item, these ids and the
                // loaded offers.
                Long uss = subscription.id;
                userSubscriptions.add(uss);
            }
        }
        List<ItaasSubscription> filteredSubscriptions = SubscriptionUtils.filterSubscriptions(controller.item, userSubscriptions, subscriptions);

        if (controller.listener != null) {
            controller.listener.onSubscriptionsLoaded(filteredSubscriptions);
        }

    }

}
