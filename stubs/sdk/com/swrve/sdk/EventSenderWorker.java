package com.swrve.sdk;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): the background event sender.
 * Sends the user's batched events ("userId", "swrve_wakeful_events") through the SDK instance.
 */
public class EventSenderWorker {

    private final SwrveSender sender;

    public EventSenderWorker(SwrveSender sender, Context context) {
        this.sender = sender;
    }

    public void sendEvents(Bundle extras) {
        ArrayList<String> events = extras.getStringArrayList("swrve_wakeful_events");
        if (events != null && !events.isEmpty()) {
            sender.send(extras.getString("userId"), events);
        }
    }
}
