package com.melvero.mca.go.analytics.model;

/**
 * Attribution providers whose properties go with every analytics event.
 */
public enum AnalyticsEventType {
    APPSFLYER
}
