package com.melvero.mca.go.subscriptions;

import com.melvero.mca.go.content.subscriptions.listeners.SubscriptionDetailsListener;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.UserType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the data of a subscription offer.
 */
public final class SubscriptionInfo {

    /**
     * Listener for the subscription details.
     */
    public SubscriptionDetailsListener details;

    /**
     * Selected subscription.
     */
    public final ItaasSubscription subscription;

    /**
     * Subscriptions for a given catalog item.
     */
    public final List<ItaasSubscription> subscriptions;

    /**
     * User rights.
     */
    public final List<UserRight> userRights;

    /**
     * User type.
     */
    public final UserType userType;

    /**
     * details is not set here and stays null until assigned.
     */
    public SubscriptionInfo(ItaasSubscription psi, List<ItaasSubscription> psis, List<UserRight> prs, UserType put) {

        // Components.
        subscription = psi;
        // The offer list is kept as given and shares changes with the caller; only the rights list
        // is copied, and a null stays null.
        subscriptions = psis;
        userRights = (prs == null)? null : new ArrayList<UserRight>(prs);
        userType = put;

    }

}
