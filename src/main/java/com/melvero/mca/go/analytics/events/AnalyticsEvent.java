package com.melvero.mca.go.analytics.events;

/**
 * One thing the user did or saw, reported through AnalyticsTracker.
 */
public class AnalyticsEvent {
    public final AnalyticsEventType type;

    public AnalyticsEvent(AnalyticsEventType type) {
        this.type = type;
    }
}
