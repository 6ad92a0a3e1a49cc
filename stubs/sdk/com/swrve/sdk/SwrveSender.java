package com.swrve.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): the SDK instance that sends events.
 * There is no Swrve server here: the events are kept, in the order sent.
 */
public class SwrveSender {

    private final List<String> sentEvents = new ArrayList<>();

    synchronized void send(String userId, List<String> events) {
        sentEvents.addAll(events);
    }

    public synchronized List<String> getSentEvents() {
        return new ArrayList<>(sentEvents);
    }
}
