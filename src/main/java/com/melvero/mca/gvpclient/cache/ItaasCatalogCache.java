/*
 * Holds a process-wide static cache of catalog services and subscriptions and answers questions
 * about them. loadServices clears the titles and requests the service list. ServicesCallback fills
 * serviceTitles and then calls loadSubscriptionRelations, whose SubscriptionsCallback fills
 * subscriptionServiceIds and subscriptions. The has... checks and the hard-bundle lookups only
 * read these maps, so they give false or null until the requests have succeeded.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.ServiceTypeName;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;
import com.melvero.mca.gvpclient.request2.itaas.requests.catalog.GVPServicesRequest;
import com.melvero.mca.gvpclient.request2.itaas.requests.catalog.GVPSubscriptionsRequest;

import java.util.HashMap;
import java.util.Iterator;

public class ItaasCatalogCache {

    public static final String TAG = "be";

    /**
     * Service pid to service title, filled by ServicesCallback.
     */
    static HashMap<String, String> serviceTitles;

    /**
     * Subscription pid to the pid of its first product dependency, filled by SubscriptionsCallback
     * together with subscriptions.
     */
    static HashMap<String, String> subscriptionServiceIds;

    static HashMap<String, ItaasSubscription> subscriptions;

    public static void loadServices(TimeUtils timeUtils) {
        String methodName = "[getAllServicesFromItaas] ";
        // The request is skipped only when all three maps hold data; if any one is empty, the
        // whole chain of service and subscription requests runs again.
        if (!hasCachedData()) {
            String message = methodName + timeUtils;

            // Titles are cleared before the request so stale entries do not survive; the
            // subscription maps are cleared later, in loadSubscriptionRelations.
            serviceTitles.clear();
            GvpClient.execute(new GVPServicesRequest(timeUtils, GVPConstants.PRODUCTS_PATH),
                new ServicesCallback(timeUtils));
        }

    }

    private static boolean hasCachedData() {
        return !serviceTitles.isEmpty() && !subscriptionServiceIds.isEmpty() && !subscriptions.isEmpty();
    }

    public static boolean hasAdvancedTv() {
        // Each of these checks looks for a service whose title equals the given type's value, so
        // all of them give false before the services have loaded.
        return !serviceTitles.isEmpty() && serviceTitles.containsValue(ServiceTypeName.ADVANCED_TV.value());
    }

    public static boolean hasLiveTv() {
        return !serviceTitles.isEmpty() && serviceTitles.containsValue(ServiceTypeName.LIVE_TV.value());
    }

    public static boolean hasCloudPvr() {
        return !serviceTitles.isEmpty() && serviceTitles.containsValue(ServiceTypeName.C_PVR.value());
    }

    public static boolean hasNetworkPvr() {
        return !serviceTitles.isEmpty() && serviceTitles.containsValue(ServiceTypeName.N_PVR.value());
    }

    /**
     * Empties the title and dependency maps. With those empty, hasCachedData is false and the next
     * loadServices fetches again.
     */
    public static void clear() {
        if (serviceTitles != null) {
            serviceTitles.clear();
        }

        if (subscriptionServiceIds != null) {
            subscriptionServiceIds.clear();
        }
    }

    public static boolean hasHardBundle(ItaasSubscription subscription) {
        boolean hasHardBundle = false;
        ServiceTypeName hardBundle = ServiceTypeName.AMAZON_HARD_BUNDLE;
        if (subscription != null && subscription.relations != null) {
            // Any missing or empty input gives false at once, so the lookups below never run
            // against empty maps.
            if (subscription.relations.productDependenciesPids == null || subscription.relations.productDependenciesPids.isEmpty() || subscriptionServiceIds.isEmpty() || serviceTitles.isEmpty()) {
                return hasHardBundle;
            }

            // Each dependency pid is looked up as a key of subscriptionServiceIds, and the value
            // found is then looked up in serviceTitles; a miss in either map yields null and the
            // loop moves on. Example: dependency p1 maps to s1, whose title equals the hard-bundle
            // value, so the result is true.
            Iterator dependencyIterator = subscription.relations.productDependenciesPids.iterator();

            while (dependencyIterator.hasNext()) {
                String productDependency = (String) dependencyIterator.next();
                String serviceId = (String) subscriptionServiceIds.get(productDependency);
                String serviceTitle = (String) serviceTitles.get(serviceId);
                // Stops at the first match.
                if (serviceTitle != null && serviceTitle.equals(hardBundle.value())) {
                    hasHardBundle = true;
                    break;
                }
            }
        }

        return hasHardBundle;
    }

    /**
     * Reverses the mapping. It finds the first service whose title is the hard-bundle value, then
     * the first subscription whose stored dependency is that service, and returns that
     * subscription. With several matches, the winner depends on HashMap iteration order.
     */
    public static EditorialItem findHardBundleItem() {
        ServiceTypeName hardBundle = ServiceTypeName.AMAZON_HARD_BUNDLE;
        String serviceId = null;
        // hasCachedData keeps the search from running before the requests have filled the maps.
        if (hasCachedData() && hardBundle != ServiceTypeName.UNKNOWN) {
            Iterator serviceIterator = serviceTitles.keySet().iterator();

            while (serviceIterator.hasNext()) {
                String key = (String) serviceIterator.next();
                String value = (String) serviceTitles.get(key);
                if (value.equals(hardBundle.value())) {
                    serviceId = key;
                    break;
                }
            }
        }

        if (serviceId != null) {
            String subId = null;
            if (hasCachedData() && serviceId != null && !serviceId.isEmpty()) {
                Iterator subscriptionIterator = subscriptionServiceIds.keySet().iterator();

                while (subscriptionIterator.hasNext()) {
                    String key = (String) subscriptionIterator.next();
                    String value = (String) subscriptionServiceIds.get(key);
                    if (value.equals(serviceId)) {
                        subId = key;
                        break;
                    }
                }
            }

            // Null when no subscription points at the service found.
            if (subId != null)
                return subscriptions.get(subId);
            else
                return null;
        } else {
            return null;
        }
    }

    /**
     * Second step of the load chain, called from ServicesCallback after the titles are stored.
     * Both subscription maps are cleared before the request, so they reflect only the new
     * response.
     */
    static void loadSubscriptionRelations(TimeUtils timeUtils) {
        String message = "[getSubsAndServicesRelations] " + timeUtils;
        subscriptionServiceIds.clear();
        subscriptions.clear();
        GvpClient.execute(new GVPSubscriptionsRequest(timeUtils, GVPConstants.PRODUCTS_PATH),
            new SubscriptionsCallback());
    }

    static {
        // The maps are created at class load, so they exist before any method here runs.
        serviceTitles = new HashMap();
        subscriptionServiceIds = new HashMap();
        subscriptions = new HashMap();
    }

}
