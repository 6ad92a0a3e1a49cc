/*
 * Models one analytics record: an event name, a timestamp and a payload, plus the key names and
 * fixed values used inside that payload. Every constructor takes the event name from the given
 * EventCollection's value() and also keeps the collection. The two constructors without a
 * timestamp delegate to their siblings, passing TimeUtils.currentTimestamp(). The payload is
 * either a string map, stored in dataObj, or a single string, stored in dataStr. Each constructor
 * fills only one of these and leaves the other null. Only event, timestamp and dataObj carry @Key,
 * so @Key-driven mapping writes them as "Event", "Timestamp" and "Data" and skips dataStr and
 * collection.
 */
package com.melvero.mca.gvpclient.model.param;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.type.EventCollection;

import java.util.WeakHashMap;

public class AnalyticsEvent {

    // Event
    @Key("Event") public String event;

    // Timestamp
    @Key("Timestamp") public long timestamp;

    // Data
    @Key("Data") public WeakHashMap<String,String> dataObj;
    public String dataStr;

    /**
     * Stamps the event with the current time and keeps the caller's map itself, not a copy, so
     * later edits by the caller show in the event. The map is a WeakHashMap, so an entry can
     * vanish once nothing else strongly references its key string. The constant keys below stay
     * referenced by this class.
     */
    public AnalyticsEvent(EventCollection collection, WeakHashMap<String,String> data) {
        this(collection, TimeUtils.currentTimestamp(), data);
    }

    public AnalyticsEvent(EventCollection collection, long timestamp, WeakHashMap<String,String> data) {
        // collection.value() on the next line throws NullPointerException for a null collection,
        // so every constructor needs a non-null one.
        this.collection = collection;
        this.event = collection.value();
        this.timestamp = timestamp;
        // dataStr stays null on this path, so readers must check which payload field is set.
        this.dataObj = data;
    }

    /**
     * Same as the map version but for a string payload: it delegates to the constructor below with
     * the current timestamp.
     */
    public AnalyticsEvent(EventCollection collection, String data) {
        this(collection, TimeUtils.currentTimestamp(), data);
    }

    public AnalyticsEvent(EventCollection collection, long timestamp, String data) {
        this.collection = collection;
        this.event = collection.value();
        this.timestamp = timestamp;
        // dataObj stays null here, so nothing is written under the "Data" key name from these
        // constructors unless dataObj is set later.
        this.dataStr = data;
    }

    // Internal collection (not used for serialization)
    public EventCollection collection;

    // Data PARAMS
    public static final String CATALOG_ITEM_ID                                = "CATALOGITEMID";
    /**
     * Payload key names. Most are the constant name upper-cased with the underscores dropped, for
     * example CATALOG_ITEM_TYPE holds "CATALOGITEMTYPE". The exceptions are noted below.
     */
    public static final String CATALOG_ITEM_TYPE                              = "CATALOGITEMTYPE";
    public static final String CATALOG_ITEM_POSITION                          = "CATALOGITEMPOSITION";
    public static final String CONTENT_TYPE                                   = "CONTENTTYPE";
    public static final String CONTENT_PRODUCT_TYPE                           = "CONTENTPRODUCTTYPE";
    public static final String LIVE_STREAM_ID                                 = "LIVESTREAMID";
    public static final String LIVE_STREAM_QUALITY_NAME                       = "LIVESTREAMQUALITYNAME";
    public static final String IP_ADDRESS                                     = "IPADDRESS";
    public static final String DEVICE_MANUFACTURER                            = "DEVICEMANUFACTURER";
    public static final String DEVICE_MODEL                                   = "DEVICEMODEL";
    public static final String DEVICE_OPERATING_SYSTEM                        = "DEVICEOPERATINGSYSTEM";
    public static final String SCREEN_RESOLUTION                              = "SCREENRESOLUTION";
    public static final String CONTENT_MESSAGE                                = "CONTENTMESSAGE";
    public static final String ACCESS_TYPE                                    = "ACCESSTYPE";
    public static final String SCROLL_POSITION                                = "SCROLLPOSITION";
    public static final String SWIPE_POSITION                                 = "SWIPEPOSITION";
    public static final String SWIPE_DIRECTION                                = "SWIPEDIRECTION";
    /**
     * Lower-case strings, unlike the upper-case key names around them.
     */
    public static final String  SWIPE_DIRECTION_LEFT                          = "left";
    public static final String  SWIPE_DIRECTION_RIGTH                         = "right";
    public static final String MEDIA_ID                                       = "MEDIAID";
    public static final String TIMESTAMP                                       = "TIMESTAMP";
    public static final String SEARCH_NAME                                    = "SEARCHNAME";
    public static final String CONTENT_NAME                                    = "CONTENTNAME";
    public static final String SEARCH_POSITION                                 = "SEARCHPOSITION";
    public static final String GENRE_ID                                       = "GENREID";
    public static final String GENRE_NAME                                     = "GENRENAME";
    public static final String GENRE_POSITION                                 = "GENREPOSITION";
    public static final String CATEGORY_NAME                                  = "CATEGORYNAME";
    public static final String CATEGORYID                                      = "CATEGORYID";
    public static final String GENRE_SELECTED                                 = "GENRESELECTED";
    public static final String SORT_TYPE_SELECTED                             = "SORTTYPESELECTED";
    public static final String CONTENT_POSITION                               = "CONTENTPOSITION";
    public static final String ERROR_CODE                                     = "ERRORCODE";
    public static final String ERROR_MESSAGE                                  = "ERRORMESSAGE";
    /**
     * The string is "SERIESID", with an S that the constant's name lacks.
     */
    public static final String SERIE_ID                                      = "SERIESID";
    public static final String WEEKDAY                                        = "WEEKDAY";
    public static final String CHANNEL_ID                                     = "CHANNELID";
    public static final String CHANNEL_NAME                                   = "CHANNELNAME";
    public static final String CHANNEL_CALL_LETTER                            = "CHANNELCALLLETTER";
    public static final String CATCHUP_CHANNEL_ID                             = "CATCHUPCHANNELID";
    public static final String CATCHUP_CHANNEL_NAME                           = "CATCHUPCHANNELNAME";
    public static final String ROOT_CATCHUP_ID                                = "ROOTCATCHUPID";
    public static final String ROOT_CATCHUP_NAME                              = "ROOTCATCHUPNAME";
    public static final String PROGRAM_ID                                     = "PROGRAMID";
    public static final String PROGRAM_NAME                                   = "PROGRAMNAME";
    public static final String PROGRAM_POSITION                               = "PROGRAMPOSITION";
    public static final String SUBTITLE_ID                                    = "SUBTITLEID";
    public static final String CONTENT_ID                                      = "CONTENTID";
    public static final String CHANNEL_IDS                                     = "CHANNELIDS";
    public static final String CONTENTIDS                                      = "CONTENTIDS";
    public static final String ISO                                            = "ISO";
    public static final String VALUE                                          = "VALUE";
    public static final String CODE                                           = "CODE";
    public static final String CLIENT_VERSION                                 = "CLIENTVERSION";
    public static final String DEVICE_TYPE                                    = "DEVICETYPE";
    public static final String THEMATIC_AREA_ID                               = "THEMATICAREAID";
    public static final String THEMATIC_AREA_NAME                             = "THEMATICAREANAME";
    public static final String NETWORK_TYPE                                   = "NETWORKTYPE";
    /**
     * These two hold plain words, "NORMAL" and "NOTIFICATION", rather than key-style names built
     * from the constant.
     */
    public static final String ACCESS_TYPE_NORMAL                             = "NORMAL";
    public static final String ACCESS_TYPE_NOTIFICATION                       = "NOTIFICATION";
    public static final String DEVICE_ID                                      = "DEVICEID";
    public static final String TRACKID                                         = "TRACKID";
    public static final String SERVICE_TYPE                                   = "SERVICETYPE";
    public static final String ISSTREAMING                                     = "ISSTREAMING";
    public static final String INSTANT_PLAYBACK                               = "INSTANTPLAYBACK";
    public static final String HELP_TYPE                                      = "HELPTYPE";
    /**
     * The MY_TV_* strings drop the prefix and the VALUE suffix, for example MY_TV_WATCHED_VALUE
     * holds just "WATCHED".
     */
    public static final String MY_TV_WISHLIST_VALUE                           = "WISHLIST";
    public static final String MY_TV_AVAILABLERECORDINGS_VALUE                = "AVAILABLERECORDINGS";
    public static final String MY_TV_SCHEDULEDRECORDINGS_VALUE                = "SCHEDULEDRECORDINGS";
    public static final String MY_TV_WATCHED_VALUE                            = "WATCHED";
    public static final String MY_TV_RENTAL_VALUE                             = "RENTAL";
    public static final String MY_TV_FOLLOW_VALUE                             = "FOLLOW";
    public static final String DISTRIBUTOR_ID                                 = "DISTRIBUTORID";
    /**
     * This key keeps its underscores, unlike the other keys.
     */
    public static final String APPS_FLYER_ID                                  = "APPS_FLYER_ID";
    public static final String PRICEMODEL_ID                                  = "PRICEMODELID";
    /**
     * The constant's name and its string differ: CONTENT_URL holds only "URL".
     */
    public static final String CONTENT_URL                                    = "URL";
    public static final String CHANNEL_VOD_ID                                 = "CHANNELVODID";
    public static final String CHANNEL_VOD_NAME                               = "CHANNELVODNAME";
    public static final String UXREFERENCE                                    = "UXREFERENCE";
    public static final String SECTION                                        = "SECTION";
    /**
     * Lower-case words, unlike the keys.
     */
    public static final String HELP_TYPE_HISTORY                              = "history";
    public static final String HELP_TYPE_SUGGESTION                           = "suggestion";
    /**
     * Upper-case words without the NETWORK_TYPE prefix, for example NETWORK_TYPE_WIFI holds
     * "WIFI".
     */
    public static final String NETWORK_TYPE_NONE                              = "NONE";
    public static final String NETWORK_TYPE_MOBILE                            = "MOBILE";
    public static final String NETWORK_TYPE_WIFI                              = "WIFI";
    public static final String AUTOPLAY                                       = "AUTOPLAY";
    public static final String ENTIRE_SERIES                                  = "ENTIRESERIES";
    public static final String NONCE                                          = "NONCE";
    public static final String PLAYBACK_SESSION_TIME                          = "PLAYBACKSESSIONTIME";
    public static final String EVENT_TYPE                                     = "EVENTTYPE";
    public static final String SCHEDULEID                                     = "SCHEDULEID";
    /**
     * Plain "OFF" and "ON" strings rather than key names.
     */
    public static final String VALUE_OFF                                      = "OFF";
    public static final String VALUE_ON                                       = "ON";
    public static final String PLAY_SESSION_ID                                = "PLAYSESSIONID";

}
