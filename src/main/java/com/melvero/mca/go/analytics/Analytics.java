/*
 * Collects analytics events in one static queue and sends them in batches once a session is
 * installed. Each tracker builds a string map and hands it to track, which merges in the stored
 * session data and every provider's properties, stamps the event in seconds and appends it.
 * Reaching batchSize, or initSession installing a session, calls sendEventsBatch. That method
 * moves eligible events out of the queue into one request and runs it after leaving the class
 * lock. Until a session and a non-empty URL exist, events only accumulate.
 */
package com.melvero.mca.go.analytics;

import android.app.Application;
import android.content.Context;

import com.melvero.mca.go.analytics.model.AnalyticsEventType;
import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;
import com.melvero.mca.go.notifications.model.GcmNotification;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;
import com.melvero.mca.gvpclient.model.param.AnalyticsEvent;
import com.melvero.mca.gvpclient.model.type.EventCollection;
import com.melvero.mca.gvpclient.model.type.EventType;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.model.PricingModel;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's analytics: events are queued with their data, the session's data and the attribution
 * providers' properties, and sent in batches to the analytics service the session names.
 */
public final class Analytics {

    static final String TAG = Analytics.class.getSimpleName();

    /**
     * Track id and label of content reached from no list.
     */
    public static String defaultValue = "";

    /**
     * Last request built by sendEventsBatch; reset and clearBatch set it back to null.
     */
    static EventsBatchRequest eventsBatchRequest;
    /**
     * Both the queue length at which track sends and the most events one request carries. For
     * example, with 45 queued events and none newer than the cutoff, a call sends 20 and leaves
     * 25.
     */
    static int batchSize = 20;
    static long lastSentTime;
    static final String lastSentKey = "analytics_last_sent_time";

    /**
     * Holds only an application context, so an activity passed to a setter is not retained here.
     */
    private static Context context;
    private static String analyticsKey;
    private static String analyticsUrl;
    private static GvpSession session;
    /**
     * Queue in insertion order. Entries leave it only when sendEventsBatch moves them into a
     * batch, so they survive reset, clearSession and session failure.
     */
    private static final List<AnalyticsEvent> events = new ArrayList<>();
    /**
     * Account, device, OS and app version entries merged into each event at queue time; filled by
     * start and sendSessionData and emptied by clearSession.
     */
    private static final Map<String, String> sessionData = new WeakHashMap<>();
    /**
     * One property map per attribution provider type. A later setProviderProperties for the same
     * type replaces the earlier map.
     */
    private static final Map<AnalyticsEventType, Map<String, String>> providerProperties =
            new EnumMap<>(AnalyticsEventType.class);

    private Analytics() {
    }

    public static synchronized void setContext(Context ctx) {
        // Passing null clears the stored context instead of leaving the previous one.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /**
     * Starts sending to the analytics service of the client's configuration (a login's start).
     */
    public static void initialize(Context ctx) {
        // Reads the key and URL from the client configuration; no OS or app version is stored on
        // this path, unlike the five-argument start.
        TimeUtils config = GvpClient.getConfiguration();
        start(ctx, config.analyticsKey, config.analyticsUrl);
    }

    /**
     * Starts sending to the given analytics service once the session is ready.
     */
    public static void start(Context ctx, String key, String url, String osVersion, String appVersion) {
        // The versions are merged when an event is queued, so events tracked from now on include
        // them, while events already queued keep the data they were built with.
        synchronized (Analytics.class) {
            sessionData.put(AnalyticsEvent.DEVICE_OPERATING_SYSTEM, osVersion);
            sessionData.put(AnalyticsEvent.CLIENT_VERSION, appVersion);
        }
        start(ctx, key, url);
    }

    /** The session's start sends the events queued so far; later ones go when a batch is full. */
    private static void start(Context ctx, String key, String url) {
        // Context, key and URL change together under the lock, so sendEventsBatch, which reads
        // them under the same lock, never pairs a new URL with an old key.
        synchronized (Analytics.class) {
            setContext(ctx);
            analyticsKey = key;
            analyticsUrl = url;
        }
        // Without a context no session is requested, and queued events wait for a later start.
        if (context != null) {
            // The session arrives asynchronously through the callback; sendEventsBatch returns
            // early until initSession stores one.
            GvpClient.requestSession(context, new ContextCallback(context));
        }
    }

    /**
     * The account and device of the session, sent with every event from now on.
     */
    public static void sendSessionData(Context ctx, String accountId, String deviceId, String osVersion, String appVersion) {
        synchronized (Analytics.class) {
            setContext(ctx);
            // Same keys as the previous call are overwritten, so a second login replaces the
            // account and device.
            sessionData.put("ACCOUNTID", accountId);
            sessionData.put(AnalyticsEvent.DEVICE_ID, deviceId);
            sessionData.put(AnalyticsEvent.DEVICE_OPERATING_SYSTEM, osVersion);
            sessionData.put(AnalyticsEvent.CLIENT_VERSION, appVersion);
        }
        // The login event is queued after the data is stored, so it already carries the account
        // and device it announces.
        track(EventCollection.LOGIN, new WeakHashMap<String, String>());
    }

    /**
     * Installs the session and at once sends the events queued up to now. The call to
     * sendEventsBatch takes the same class lock again, which Java monitors allow.
     */
    static synchronized void initSession(Context ctx, GvpSession gvpSession) {
        setContext(ctx);
        session = gvpSession;
        sendEventsBatch(ctx, System.currentTimeMillis() / 1000L);
    }

    /**
     * Without a session the events stay queued until the next start.
     */
    static synchronized void handleSessionFailure(Context ctx) {
        // Only the session is dropped; the queue and session data stay, and sendEventsBatch
        // returns early until a session is installed again.
        session = null;
    }

    public static synchronized void setProviderProperties(Application application, AnalyticsEventType type,
                                                          WeakHashMap<String, String> properties) {
        setContext(application);
        // Copied into a new HashMap, so later changes to the caller's map do not reach events
        // queued afterwards.
        providerProperties.put(type, new HashMap<>(properties));
    }

    public static synchronized void clearSession() {
        session = null;
        // Events tracked after this carry no account or device until sendSessionData or start
        // stores them again.
        sessionData.clear();
    }

    /**
     * Forgets the session before another starts; the events queued stay for the next session's start.
     */
    public static synchronized void reset() {
        clearSession();
        eventsBatchRequest = null;
    }

    public static void trackLogin(Map<String, String> trackingInfo) {
        // Copied into a fresh map because track writes session and provider entries into the map
        // it receives.
        track(EventCollection.LOGIN, new WeakHashMap<>(trackingInfo));
    }

    public static void trackFreeUrl(Context ctx, String url) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        // Tagged as notification access, with the URL as the event's message text.
        data.put(AnalyticsEvent.ACCESS_TYPE, AnalyticsEvent.ACCESS_TYPE_NOTIFICATION);
        data.put(AnalyticsEvent.CONTENT_MESSAGE, url);
        track(EventCollection.NAVIGATION, data);
    }

    /**
     * A VoD detail shown: the item's id, name and kind.
     */
    public static void track(Context ctx, VoDItem item) {
        // A null context leaves the stored one in place, unlike trackers that call setContext
        // directly and would clear it.
        if (ctx != null) {
            setContext(ctx);
        }
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(item.getId()));
        data.put(AnalyticsEvent.CONTENT_NAME, item.getTitle());
        data.put(AnalyticsEvent.CONTENT_PRODUCT_TYPE, String.valueOf(item.getProductTypeId()));
        track(EventCollection.NAVIGATION, data);
    }

    /**
     * Playback of the item asked for from its detail page.
     */
    public static void trackPlay(Context ctx, VodPlayableItem item) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(item.itemId));
        data.put(AnalyticsEvent.CONTENT_NAME, item.title);
        track(EventCollection.NAVIGATION, data);
    }

    /**
     * The purchase dialog opened for a price of the product.
     */
    public static void trackPurchaseEnter(Context ctx, long productId, CatalogItemType type, PricingModel pricing,
                                          com.melvero.mca.go.tagging.model.AnalyticsEventType eventType) {
        WeakHashMap<String, String> data = navigationData(ctx, eventType);
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(productId));
        data.put(AnalyticsEvent.CATALOG_ITEM_TYPE, String.valueOf(type));
        // The pricing is dereferenced, so it must be non-null; its id names the chosen price.
        data.put(AnalyticsEvent.PRICEMODEL_ID, String.valueOf(pricing.id));
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackNotificationReceived(Context ctx, GcmNotification notification) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.ACCESS_TYPE, AnalyticsEvent.ACCESS_TYPE_NOTIFICATION);
        data.put(AnalyticsEvent.CONTENT_NAME, notification.title);
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(notification.productId));
        data.put(AnalyticsEvent.CONTENT_PRODUCT_TYPE, String.valueOf(notification.productType));
        track(EventCollection.NAVIGATION, data);
    }

    /**
     * Queues the event; a full batch is sent at once.
     */
    static void track(EventCollection collection, WeakHashMap<String, String> data) {
        // The context is read inside the lock and the send is made outside it, so a full batch is
        // not sent while this thread holds the class lock.
        Context ctx;
        synchronized (Analytics.class) {
            // putAll overwrites, so an event key also present in session data takes the session
            // value, and provider properties then override both. For example, a provider map
            // holding EVENT_TYPE would replace the caller's event type.
            data.putAll(sessionData);
            for (Map<String, String> properties : providerProperties.values()) {
                data.putAll(properties);
            }
            // Timestamps are whole seconds; 12,345 ms becomes 12.
            events.add(new AnalyticsEvent(collection, System.currentTimeMillis() / 1000L, data));
            // Below the threshold the event just waits. At batchSize or above, every further track
            // attempts a send, which returns at once while no session exists and the queue keeps
            // growing.
            if (events.size() < batchSize) {
                return;
            }
            ctx = context;
        }
        sendEventsBatch(ctx, System.currentTimeMillis() / 1000L);
    }

    /**
     * Sends up to batchSize of the events queued until the timestamp (seconds); the callback sends
     * the next batch once this one is taken.
     */
    public static void sendEventsBatch(Context ctx, long timestamp) {
        // The batch is built under the lock, and the request runs after the lock is released.
        List<AnalyticsEvent> batch = new ArrayList<>();
        EventsBatchRequest request;
        synchronized (Analytics.class) {
            // Nothing leaves the queue without a session and a non-empty URL, so events are not
            // dropped when sending is impossible.
            if (session == null || analyticsUrl == null || analyticsUrl.isEmpty()) {
                return;
            }
            Iterator<AnalyticsEvent> it = events.iterator();
            // Walks the queue in insertion order and stops once batchSize events are taken. Events
            // newer than the cutoff are skipped but kept: with queued stamps 100, 105 and 130 and
            // a cutoff of 120, 100 and 105 are sent and 130 stays.
            while (it.hasNext() && batch.size() < batchSize) {
                AnalyticsEvent event = it.next();
                if (event.timestamp <= timestamp) {
                    batch.add(event);
                    it.remove();
                }
            }
            // An empty batch builds no request and leaves eventsBatchRequest unchanged.
            if (batch.isEmpty()) {
                return;
            }
            // Combines the session's config with the stored URL and key.
            request = new EventsBatchRequest(session.config, analyticsUrl, analyticsKey, batch);
            eventsBatchRequest = request;
        }
        // The callback receives the batch size, the context and the same cutoff timestamp used to
        // pick this batch.
        GvpClient.execute(request, new AnalyticsBatchCallback(batch.size(), ctx, timestamp));
    }

    static synchronized void clearBatch() {
        // Drops only the stored request reference; the queue is untouched.
        eventsBatchRequest = null;
    }

    public static void trackAmazonView(Context ctx) {
        trackAmazon(ctx, "amazon_view");
    }

    public static void trackActivationPage(Context ctx) {
        trackAmazon(ctx, "amazon_activation_page");
    }

    public static void trackActivationClick(Context ctx) {
        trackAmazon(ctx, "amazon_activation_click");
    }

    public static void trackRedirect(Context ctx) {
        trackAmazon(ctx, "amazon_redirect");
    }

    private static void trackAmazon(Context ctx, String step) {
        // Each Amazon step is a navigation event whose message text names the step; no content
        // fields are added.
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.CONTENT_MESSAGE, step);
        track(EventCollection.NAVIGATION, data);
    }

    /** Adds the content's id, name and kind to an event's data. */
    public static void addContentAttributes(VoDItem item, WeakHashMap<String, String> data, AnalyticsContentType contentType) {
        // Writes into the caller's map and queues nothing; CONTENT_TYPE holds the enum constant's
        // name.
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(item.getId()));
        data.put(AnalyticsEvent.CONTENT_NAME, item.getTitle());
        data.put(AnalyticsEvent.CONTENT_TYPE, contentType.name());
    }

    /** A navigation event of the type with its data. */
    public static void trackEvent(Context ctx, com.melvero.mca.go.tagging.model.AnalyticsEventType type, Map<String, ?> data) {
        setContext(ctx);
        WeakHashMap<String, String> event = new WeakHashMap<>();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of failing.
            event.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Written after the caller's entries, so it replaces any EVENT_TYPE in the input, though
        // provider properties merged in track can still override it.
        event.put(AnalyticsEvent.EVENT_TYPE, type.name());
        track(EventCollection.NAVIGATION, event);
    }

    /** A recording event (block, protection) of the recording's programme. */
    private static void trackRecording(Context ctx, String action, PVRRecordingSchedule recording, String trackId, String uxReference) {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        // The recording is dereferenced here, so it must be non-null.
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(recording.programId));
        data.put(AnalyticsEvent.CONTENT_NAME, recording.programName);
        data.put(AnalyticsEvent.EVENT_TYPE, action);
        data.put("TRACKID", trackId);
        data.put("UXREFERENCE", uxReference);
        setContext(ctx);
        track(EventCollection.NAVIGATION, data);
    }

    /** A recording asked from a programme's detail (series: the whole season). */
    public static void trackRecording(Context ctx, LiveSchedule schedule, LiveChannel channel, boolean series,
                                      String pvrConfig, String trackId, String uxReference) {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(schedule.id));
        data.put(AnalyticsEvent.CONTENT_NAME, schedule.name);
        // Recording and cancelling share trackPvr and differ only in the action text and in where
        // the id and name come from.
        trackPvr(ctx, "recording", data, channel, series, pvrConfig, trackId, uxReference);
    }

    /** A recording cancelled from a programme's detail (series: the whole season). */
    public static void trackCancelRecording(Context ctx, PVRRecordingSchedule recording, LiveChannel channel, boolean series,
                                            String pvrConfig, String trackId, String uxReference) {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        // A null recording still produces a cancel event, only without content id and name.
        if (recording != null) {
            data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(recording.programId));
            data.put(AnalyticsEvent.CONTENT_NAME, recording.programName);
        }
        trackPvr(ctx, "recording_cancel", data, channel, series, pvrConfig, trackId, uxReference);
    }

    private static void trackPvr(Context ctx, String action, WeakHashMap<String, String> data, LiveChannel channel,
                                 boolean series, String pvrConfig, String trackId, String uxReference) {
        data.put(AnalyticsEvent.EVENT_TYPE, action);
        // The channel id is added only when a channel is given. SERIES is always written, as
        // "true" or "false".
        if (channel != null) data.put(AnalyticsEvent.CHANNEL_ID, String.valueOf(channel.id));
        data.put("SERIES", String.valueOf(series));
        data.put("PVR", pvrConfig);
        data.put("TRACKID", trackId);
        data.put("UXREFERENCE", uxReference);
        setContext(ctx);
        track(EventCollection.NAVIGATION, data);
    }

    /** The programme a detail page shows. */
    public static void trackSchedule(Context ctx, LiveSchedule schedule) {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.EVENT_TYPE, "schedule");
        // Programme fields use the PROGRAM_ID and PROGRAM_NAME keys, not the CONTENT ones.
        data.put(AnalyticsEvent.PROGRAM_ID, String.valueOf(schedule.id));
        data.put(AnalyticsEvent.PROGRAM_NAME, schedule.name);
        setContext(ctx);
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackRecordingBlock(Context ctx, PVRRecordingSchedule recording, String trackId, String uxReference) {
        trackRecording(ctx, "recording_block", recording, trackId, uxReference);
    }

    public static void trackRecordingProtection(Context ctx, PVRRecordingSchedule recording, String trackId, String uxReference) {
        trackRecording(ctx, "recording_protection", recording, trackId, uxReference);
    }

    public static void trackThematic(Context ctx, ItaasChannel category, ItaasChannel subcategory,
                                     com.melvero.mca.go.tagging.model.AnalyticsEventType eventType) {
        WeakHashMap<String, String> data = navigationData(ctx, eventType);
        // The category must be non-null; the subcategory fields are optional.
        data.put(AnalyticsEvent.THEMATIC_AREA_ID, String.valueOf(category.id));
        data.put(AnalyticsEvent.THEMATIC_AREA_NAME, category.title);
        if (subcategory != null) {
            data.put(AnalyticsEvent.CATEGORYID, String.valueOf(subcategory.id));
            data.put(AnalyticsEvent.CATEGORY_NAME, subcategory.title);
        }
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackChannel(Context ctx, ItaasChannel channel, ItaasChannel subcategory,
                                    com.melvero.mca.go.tagging.model.AnalyticsEventType eventType, int position) {
        WeakHashMap<String, String> data = navigationData(ctx, eventType);
        data.put(AnalyticsEvent.CHANNEL_ID, String.valueOf(channel.id));
        data.put(AnalyticsEvent.CHANNEL_NAME, channel.title);
        if (subcategory != null) {
            data.put(AnalyticsEvent.CATEGORYID, String.valueOf(subcategory.id));
            data.put(AnalyticsEvent.CATEGORY_NAME, subcategory.title);
        }
        // The list position is stored as text, e.g. 3 becomes "3".
        data.put(AnalyticsEvent.CONTENT_POSITION, String.valueOf(position));
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackProduct(Context ctx, long productId, ProductType type,
                                    com.melvero.mca.go.tagging.model.AnalyticsEventType eventType) {
        WeakHashMap<String, String> data = navigationData(ctx, eventType);
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(productId));
        data.put(AnalyticsEvent.CONTENT_PRODUCT_TYPE, String.valueOf(type));
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackProductDetail(Context ctx, long productId, String title, ProductType type,
                                          com.melvero.mca.go.tagging.model.AnalyticsEventType eventType, int position,
                                          com.melvero.mca.go.tagging.model.AnalyticsContentType contentType) {
        WeakHashMap<String, String> data = navigationData(ctx, eventType);
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(productId));
        data.put(AnalyticsEvent.CONTENT_NAME, title);
        data.put(AnalyticsEvent.CONTENT_PRODUCT_TYPE, String.valueOf(type));
        data.put(AnalyticsEvent.CONTENT_POSITION, String.valueOf(position));
        // String.valueOf stores a null content type as "null".
        data.put(AnalyticsEvent.CONTENT_TYPE, String.valueOf(contentType));
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackBanner(Context ctx, long bannerId, String catalogItemPid,
                                   com.melvero.mca.go.tagging.model.AnalyticsEventType eventType) {
        WeakHashMap<String, String> data = navigationData(ctx, eventType);
        // CONTENT_ID carries the banner id here, and the catalog item id goes under its own key.
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(bannerId));
        data.put(AnalyticsEvent.CATALOG_ITEM_ID, catalogItemPid);
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackLive(Context ctx, LiveChannel channel, LiveSchedule schedule,
                                 Enum<?> eventType, int position,
                                 com.melvero.mca.go.tagging.model.AnalyticsContentType contentType) {
        // Any enum is accepted as the event type. Channel and schedule are optional, while
        // position and content type are always written.
        WeakHashMap<String, String> data = navigationData(ctx, eventType);
        if (channel != null) {
            data.put(AnalyticsEvent.CHANNEL_ID, String.valueOf(channel.id));
            data.put(AnalyticsEvent.CHANNEL_NAME, channel.name);
            data.put(AnalyticsEvent.CHANNEL_CALL_LETTER, channel.callLetter);
        }
        if (schedule != null) {
            data.put(AnalyticsEvent.PROGRAM_ID, String.valueOf(schedule.id));
            data.put(AnalyticsEvent.PROGRAM_NAME, schedule.name);
        }
        data.put(AnalyticsEvent.PROGRAM_POSITION, String.valueOf(position));
        data.put(AnalyticsEvent.CONTENT_TYPE, String.valueOf(contentType));
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackNetwork(Context ctx, String networkName, String networkType) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.CONTENT_NAME, networkName);
        data.put(AnalyticsEvent.NETWORK_TYPE, networkType);
        track(EventCollection.NAVIGATION, data);
    }

    /** The My TV page shown. */
    public static void trackScreen(Context ctx, MyTVType page) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.SECTION, page.name());
        track(EventCollection.NAVIGATION, data);
    }

    public static void trackSearch(Context ctx, String query) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.SEARCH_NAME, query);
        track(EventCollection.NAVIGATION, data);
    }

    /**
     * Common start of the navigation trackers: it sets the context and writes the normal access
     * type and the event type as text, so a null type is stored as "null".
     */
    private static WeakHashMap<String, String> navigationData(Context ctx, Enum<?> eventType) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.ACCESS_TYPE, AnalyticsEvent.ACCESS_TYPE_NORMAL);
        data.put(AnalyticsEvent.EVENT_TYPE, String.valueOf(eventType));
        return data;
    }

    // Playback

    /** Track id and label of content played from no list. */
    public static final String DEFAULT_REFERENCE = "";
    public static final String NONE = "NONE";
    /** Track id and label of content opened from the programme guide. */
    public static final String EPG = "EPG";

    /**
     * Fixed when the class loads and kept for the life of the process; clearSession and reset
     * leave it unchanged.
     */
    private static final long sessionId = System.currentTimeMillis();
    /**
     * Zero until first requested or set by a PLAYER_PLAY event.
     */
    private static long playSessionId;

    public static long getSessionId() {
        return sessionId;
    }

    /** Id of the current play; each new PLAY starts another. */
    public static synchronized long getPlaySessionId() {
        // The first caller fixes the id at the current millisecond time, and later callers get the
        // same value until a PLAYER_PLAY replaces it.
        if (playSessionId == 0) {
            playSessionId = System.currentTimeMillis();
        }
        return playSessionId;
    }

    private static WeakHashMap<String, String> playerData(Context ctx, long playableId, long mediaId, long positionSec,
                                                          String trackId, String uxReference, EventType eventType, boolean online) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put(AnalyticsEvent.EVENT_TYPE, String.valueOf(eventType));
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(playableId));
        data.put(AnalyticsEvent.MEDIA_ID, String.valueOf(mediaId));
        // Playback position in seconds, as text.
        data.put("PLAYERMARK", String.valueOf(positionSec));
        data.put("PLAYSESSIONID", String.valueOf(getPlaySessionId()));
        data.put("TRACKID", trackId);
        data.put("UXREFERENCE", uxReference);
        data.put("ONLINE", String.valueOf(online));
        return data;
    }

    /** A player event (play, pause, stop, error, step) of the item's media at the position. */
    public static void trackPlayerEvent(Context ctx, String extra1, VodPlayableItem item, long mediaId, long positionSec,
                                        String trackId, String uxReference, EventType eventType, String extra2, boolean online) {
        // A PLAY starts a new play session before the data is built, so the PLAY event already
        // carries the new id and later events of that play reuse it.
        if (eventType == com.melvero.mca.go.analytics.events.AnalyticsEventType.PLAYER_PLAY) {
            synchronized (Analytics.class) {
                playSessionId = System.currentTimeMillis();
            }
        }
        WeakHashMap<String, String> data = playerData(ctx, item.itemId, mediaId, positionSec, trackId, uxReference, eventType, online);
        data.put(AnalyticsEvent.CONTENT_NAME, item.title);
        // extra1 becomes the error code only when non-empty, while extra2 becomes the error
        // message whenever it is non-null, even if empty.
        if (extra1 != null && !extra1.isEmpty()) {
            data.put(AnalyticsEvent.ERROR_CODE, extra1);
        }
        if (extra2 != null) {
            data.put(AnalyticsEvent.ERROR_MESSAGE, extra2);
        }
        track(EventCollection.PLAYBACK, data);
    }

    /** The user retried a failed playback of the item. */
    public static void trackRetry(Context ctx, VodPlayableItem item, com.melvero.mca.go.analytics.events.AnalyticsEventType eventType) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        // A retry carries no play session id, position or media id, only the event type and the
        // item id.
        data.put(AnalyticsEvent.EVENT_TYPE, eventType.name());
        data.put(AnalyticsEvent.CONTENT_ID, String.valueOf(item.itemId));
        track(EventCollection.PLAYBACK, data);
    }

    /** A player action with no content data (cast controls). */
    public static void trackEvent(Context ctx, com.melvero.mca.go.analytics.events.AnalyticsEventType eventType) {
        setContext(ctx);
        WeakHashMap<String, String> data = new WeakHashMap<>();
        // Only the event type, plus the merged session and provider data, is sent.
        data.put(AnalyticsEvent.EVENT_TYPE, eventType.name());
        track(EventCollection.PLAYBACK, data);
    }

    public static void trackSubtitleChange(Context ctx, int subtitleIndex, String language, long playableId, long mediaId,
                                           String trackId, String uxReference, int positionSec, boolean online) {
        // The int position widens to long for PLAYERMARK.
        WeakHashMap<String, String> data = playerData(ctx, playableId, mediaId, positionSec, trackId, uxReference,
                com.melvero.mca.go.analytics.events.AnalyticsEventType.PLAYER_SUBTITLE, online);
        data.put("SUBTITLEINDEX", String.valueOf(subtitleIndex));
        data.put("LANGUAGE", language);
        track(EventCollection.PLAYBACK, data);
    }

    public static void trackAudioChange(Context ctx, String language, long playableId, long mediaId,
                                        String trackId, String uxReference, int positionSec, boolean online) {
        WeakHashMap<String, String> data = playerData(ctx, playableId, mediaId, positionSec, trackId, uxReference,
                com.melvero.mca.go.analytics.events.AnalyticsEventType.PLAYER_AUDIO, online);
        data.put("LANGUAGE", language);
        track(EventCollection.PLAYBACK, data);
    }

    public static void trackNextEpisode(Context ctx, VodPlayableItem item, long mediaId, int positionSec, String trackId,
                                        String uxReference, com.melvero.mca.go.analytics.events.AnalyticsEventType eventType) {
        // Next-episode events are always marked online.
        WeakHashMap<String, String> data = playerData(ctx, item.itemId, mediaId, positionSec, trackId, uxReference, eventType, true);
        data.put(AnalyticsEvent.CONTENT_NAME, item.title);
        track(EventCollection.PLAYBACK, data);
    }
}
