/*
 * Fetches the catalogue's subscription products through GvpClient and passes them, with the
 * current user's type, to a SubscriptionLoadListener. The request runs asynchronously. The
 * listener gets either the list or a failure, once per request callback.
 */
package com.melvero.mca.go.content.checks.subscription;

import android.content.Context;

import com.melvero.mca.go.content.checks.subscription.listeners.SubscriptionLoadListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.UserType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;
import com.melvero.mca.gvpclient.request2.itaas.requests.catalog.GVPSubscriptionsRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Loads the subscriptions of the catalogue (ITaaS products of type subscription).
 */
public final class SubscriptionLoader {

    private SubscriptionLoader() {
    }

    public static void loadSubscriptions(Context context, final SubscriptionLoadListener listener) {
        // The request is built from the client's configuration as it is at call time.
        GvpClient.execute(new GVPSubscriptionsRequest(GvpClient.getConfiguration(), GVPConstants.PRODUCTS_PATH),
                new GvpRequestListener<GVPPaginatedList<ItaasSubscription>>() {
                    @Override
                    public void onGvpSuccess(GVPPaginatedList<ItaasSubscription> result) {
                        // Every entry goes through ItaasSubscription.compact before the listener
                        // sees the list; the list object itself is passed on as is.
                        for (ItaasSubscription subscription : result.list) {
                            ItaasSubscription.compact(subscription);
                        }
                        // With no user the type falls back to ANONYMOUS, so the listener gets a
                        // type even when nobody is signed in.
                        User user = GvpClient.getUser();
                        listener.onSubscriptionsLoaded(result.list, user != null ? user.getUserType() : UserType.ANONYMOUS);
                    }

                    @Override
                    public void onGvpFailure(GvpException e) {
                        // Any request failure ends here; the exception is not passed on to the
                        // listener.
                        listener.onSubscriptionsLoadFailed();
                    }
                });
    }
}
