package com.melvero.mca.go.content.checks.subscription.listeners;

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.UserType;

import java.util.List;

/**
 * The catalogue's subscriptions with the user's type, or that they could not be loaded.
 */
public interface SubscriptionLoadListener {
    void onSubscriptionsLoadFailed();

    void onSubscriptionsLoaded(List<ItaasSubscription> subscriptions, UserType userType);
}
