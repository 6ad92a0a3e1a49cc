package com.melvero.mca.go.analytics.events;

import com.melvero.mca.gvpclient.model.type.EventType;

/**
 * Screens and actions the app reports to analytics.
 */
public enum AnalyticsEventType implements EventType {
    LOGIN_SCREEN_START,
    PLAYER_ERROR_GVP,
    PLAYER_ERROR_NETWORK
}
