/*
 * Sends each screen event to Analytics under the navigation collection, as a map holding the event
 * type's name and, once set, the static push token.
 */
package com.melvero.mca.go.analytics;

import com.melvero.mca.go.analytics.events.AnalyticsEvent;
import com.melvero.mca.gvpclient.model.type.EventCollection;

import java.util.WeakHashMap;

/**
 * Reports the app's screen events to Analytics, with the device's push token once it is known.
 */
public final class AnalyticsTracker {

    static final String EVENT_TYPE = "EVENT_TYPE";
    static final String PUSH_TOKEN = "PUSH_TOKEN";

    private static volatile String pushToken;

    private AnalyticsTracker() {
    }

    public static void track(AnalyticsEvent event) {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(EVENT_TYPE, event.type.name());
        // The volatile field is read once, so the null check and the put see the same token even
        // if setPushToken runs meanwhile.
        String token = pushToken;
        if (token != null) {
            data.put(PUSH_TOKEN, token);
        }
        Analytics.track(EventCollection.NAVIGATION, data);
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }
}
