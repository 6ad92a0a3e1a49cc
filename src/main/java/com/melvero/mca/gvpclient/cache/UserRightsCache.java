/*
 * Keeps the user's rights and subscriptions in static fields, along with the waiting listeners and
 * the time of the last session refresh. fetchUserRights registers the listener and answers from
 * the cache when it is complete, fresh and a user id is set. Otherwise it refreshes the session
 * with a UserRightsCallback, which may call loadUserRights and so reach fetchUserRightsForSession.
 * Listeners hear results through notifyListeners and errors through notifyListenersOfError.
 * UserRightsCallback starts no new rights request while the fetching flag is set.
 */
package com.melvero.mca.gvpclient.cache;

import android.content.Context;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.uniapi.rights.UserRightsRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserRightsCache {

    /**
     * Seconds since the epoch, set by UserRightsCallback when the session refresh reports back;
     * zero means never set.
     */
    static long lastFetchTime;

    /**
     * Set to true when a rights request starts; resetFetching and clearCache set it back to false.
     */
    static boolean fetching = false;

    static List<Subscription> subscriptions;

    static List<UserRight> userRights;

    static ArrayList<UserRightsListener> listeners;

    static String TAG = "bh";

    /**
     * Clears the flag and always returns false.
     */
    static boolean resetFetching() {
        fetching = false;
        return false;
    }

    /**
     * Clear out any cached data.
     */
    public static void clearCache() {
        // Also drops every registered listener, so none of them hears later results.
        subscriptions = null;
        userRights = null;
        lastFetchTime = 0;
        fetching = false;
        listeners = null;
    }

    public static void removeListener(UserRightsListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }

    }

    /**
     * Synchronized on the class, unlike fetchUserRights itself, and never asks to wait for an
     * update.
     */
    public synchronized static void requestUserRights(Context context, UserRightsListener listener) {
        fetchUserRights(context, listener, false);
    }

    public static void fetchUserRights(Context context, UserRightsListener listener, boolean waitForUpdate) {
        String methodName = "[getUserRights] ";
        // A null context or listener returns before the listener is registered.
        if (context == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        String message = methodName + listener;

        // The listener is added even when the cache answers below, so it also hears later
        // notifications until removed. Adding the same listener twice registers it twice.
        addListener(listener);
        // The cache answers only when both lists exist, the data is under five minutes old, a user
        // id is set and the caller did not ask to wait. Passing waitForUpdate as true always
        // forces a session refresh.
        if (subscriptions != null && userRights != null && !isStale() && GvpClient.getUserId() != 0 &&
                !waitForUpdate) {
            if (listener != null) {

                listener.onUserRights(userRights, subscriptions);
            }
        } else {
            GvpClient.refreshSession(context, new UserRightsCallback(context, listener));
        }
    }

    /**
     * We will refetch every five minutes.
     */
    private static boolean isStale() {
        // Example: with lastFetchTime 1000, a now of 1299 gives 299, so the data is still fresh;
        // at 1300 the difference reaches 300 and the data is stale. A lastFetchTime of zero counts
        // as stale.
        long now = System.currentTimeMillis() / 1000L;
        return now - lastFetchTime >= 300;
    }

    /**
     * Keeps only rights whose catalog item type is a subscription and wraps each item id. Null or
     * empty input gives an empty list, never null.
     */
    public static List<Subscription> toSubscriptions(List<UserRight> userRights) {
        List<Subscription> subscriptions = new ArrayList();
        if (userRights != null && !userRights.isEmpty()) {
            Iterator rightsIterator = userRights.iterator();

            while (rightsIterator.hasNext()) {
                UserRight userRight = (UserRight) rightsIterator.next();
                if (userRight.catalogItemType == CatalogItemType.SUBSCRIPTION.value()) {
                    subscriptions.add(new Subscription(userRight.catalogItemId));
                }
            }
        }

        return subscriptions;
    }

    private static void addListener(UserRightsListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }

        listeners.add(listener);
    }

    static void notifyListeners(List<UserRight> rights, List<Subscription> subscriptions) {
        if (listeners != null && !listeners.isEmpty()) {
            // Iterates over a copy, so a listener can remove itself during its callback without
            // disturbing the loop.
            List<UserRightsListener> listeners = new ArrayList(UserRightsCache.listeners);

            Iterator listenerIterator = listeners.iterator();

            while (listenerIterator.hasNext()) {
                UserRightsListener listener = (UserRightsListener) listenerIterator.next();
                listener.onUserRights(rights, subscriptions);
            }

        }
    }

    /**
     * Does not fetch directly; the session listener continues the flow once a session is
     * available.
     */
    static void loadUserRights(Context context) {
        GvpClient.requestSession(context, new UserRightsSessionListener());
    }

    static void notifyListenersOfError() {
        if (listeners != null && !listeners.isEmpty()) {
            Iterator listenerIterator = new ArrayList(listeners).iterator();

            while (listenerIterator.hasNext()) {
                UserRightsListener listener = (UserRightsListener) listenerIterator.next();
                listener.onUserRightsError();
            }
        }
    }

    static void fetchUserRightsForSession(GvpSession session) {
        // Anonymous sessions get empty lists at once, with no request sent and the fetching flag
        // left unset.
        if (session.isAnonymousSession()) {
            userRights = new ArrayList();
            subscriptions = new ArrayList();
            notifyListeners(userRights, subscriptions);
        } else {
            fetching = true;
            GvpClient.execute(new UserRightsRequest(session, UniapiRequest.getEndpoint()),
                    new UserRightsRequestCallback());
        }
    }
}
