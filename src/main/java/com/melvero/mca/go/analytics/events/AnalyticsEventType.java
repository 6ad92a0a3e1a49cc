package com.melvero.mca.go.analytics.events;

/**
 * Screens and actions the app reports to analytics.
 */
public enum AnalyticsEventType {
    LOGIN_SCREEN_START
}
