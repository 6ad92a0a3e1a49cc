/*
 * Builds one POST of a batch of analytics events to a given URL. The constructor turns each event
 * into an ordered map of Event, Timestamp and Data. It then serializes the whole list into one
 * JSON string with Gson and puts it, with the key, into the form params that getQueryString
 * encodes. The response is read as a GvpResponse wrapping a Boolean.
 */
package com.melvero.mca.go.analytics;

import com.google.gson.Gson;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.param.AnalyticsEvent;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One batch of analytics events, posted to the analytics service (key and events as a form).
 */
final class EventsBatchRequest extends GvpRequest<Boolean> {

    private final String url;

    EventsBatchRequest(TimeUtils config, String url, String key, List<AnalyticsEvent> events) {
        super(config);
        this.url = url;
        httpMethod = "POST";
        List<Map<String, Object>> batch = new ArrayList<>();
        for (AnalyticsEvent event : events) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Event", event.event);
            item.put("Timestamp", event.timestamp);
            // Data is a copy of the event's map data when it has one, else its string data.
            item.put("Data", event.dataObj != null ? new LinkedHashMap<>(event.dataObj) : event.dataStr);
            batch.add(item);
        }
        // A null key is sent as an empty value rather than left out.
        params.put("key", key == null ? "" : key);
        params.put("events", new Gson().toJson(batch));
        setRetryPolicy(new DefaultRetryPolicy(1));
    }

    @Override
    protected String getBaseUrl() {
        return url;
    }

    @Override
    public String getQueryString() {
        return ErrorLogger.toQueryString(params);
    }

    @Override
    protected void appendKeyParts(StringBuilder key) {
        // Only the URL goes into the request key, not the events or the key, so batches to the
        // same URL share it.
        key.append(url).append('&');
    }

    @Override
    public Type getResponseType() {
        return new TypeReference<GvpResponse<Boolean>>() {
        }.getType();
    }
}
