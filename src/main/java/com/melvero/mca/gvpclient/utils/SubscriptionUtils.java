package com.melvero.mca.gvpclient.utils;

import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;

import java.util.ArrayList;
import com.melvero.mca.gvpclient.model.LiveChannel;

import java.util.List;

/**
 * Which subscriptions offer an item.
 */
public final class SubscriptionUtils {

    private SubscriptionUtils() {
    }

    /**
     * The subscriptions of the catalogue that offer the item and that the user does not have yet.
     */
    public static List<ItaasSubscription> filterSubscriptions(CommercializationItem item, List<Long> userSubscriptions,
                                                              List<ItaasSubscription> subscriptions) {
        return filterSubscriptions(item.getSubscriptions(), userSubscriptions, subscriptions);
    }

    /**
     * The subscriptions among the item's (by id) that the user does not have yet.
     */
    public static List<ItaasSubscription> filterSubscriptions(List<Long> itemSubscriptions, List<Long> userSubscriptions,
                                                              List<ItaasSubscription> subscriptions) {
        List<ItaasSubscription> offered = new ArrayList<>();
        if (subscriptions != null && itemSubscriptions != null) {
            for (ItaasSubscription subscription : subscriptions) {
                if (itemSubscriptions.contains(subscription.id) && !userSubscriptions.contains(subscription.id)) {
                    offered.add(subscription);
                }
            }
        }
        return offered;
    }

    /** Whether one of the subscriptions grants the channel. */
    public static boolean hasChannel(LiveChannel channel, List<Long> subscriptionIds) {
        if (channel == null || channel.subscriptions == null || subscriptionIds == null) return false;
        for (Long id : channel.subscriptions) {
            if (subscriptionIds.contains(id)) return true;
        }
        return false;
    }
}
