package com.melvero.mca.go.analytics.events;

import com.melvero.mca.gvpclient.model.type.EventType;

/** Steps of starting a playback, reported with the time they happened. */
public enum AnalyticsStep implements EventType {
    GET_MEDIA_URL_START,
    DIALOG_NETWORK_START,
    DIALOG_NETWORK_END,
    DIALOG_PIN_START,
    DIALOG_PIN_END,
    DIALOG_RESUME_START,
    DIALOG_RESUME_END,
    PREPARE_START,
    PREPARE_END,
    DRM_START,
    DRM_END,
    LICENSE_START,
    LICENSE_END,
    BUFFERING_START,
    BUFFERING_END,
    RENDER_START,
    STREAM_QUALITY_CHANGED
}
