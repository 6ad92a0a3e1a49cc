/*
 * Keeps one lazily created instance that parses the bundled JSON settings into memory and answers
 * typed lookups from them. Most string, switch and number getters go through getString. It lets a
 * system property override the file and then splices in ${key} references recursively. getBoolean,
 * getLong and getList convert its result. getConfiguration copies these values, plus the device's
 * Android ID, into a fresh backend client configuration and records it in config. A lookup made
 * before init loads the file itself, using the application context.
 */
package com.melvero.mca.go.common.config;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.common.device.NetworkUtils;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.AgeRating;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.config.KeyValues;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's settings: every base URL, key, id and feature switch, read once from the settings file
 * that ships with the app (assets/settings.json). A value may name another one as ${key}; the system
 * property paytv.&lt;key&gt; replaces any value (e.g. paytv.server points every server URL at another port).
 */
public class PayTVConfiguration {

    private static final String SETTINGS_FILE = "settings.json";
    /**
     * Prepended to a key to name the system property that overrides it, e.g. paytv.backendBaseUrl
     * for backendBaseUrl.
     */
    private static final String PROPERTY_PREFIX = "paytv.";
    /**
     * Matches ${name}, where name is only letters, digits or underscores; group 1 is the key to
     * look up, so ${a.b} stays literal text.
     */
    private static final Pattern REFERENCE = Pattern.compile("\\$\\{([A-Za-z0-9_]+)\\}");

    /**
     * getInstance creates it without loading anything; parsing waits for init or the first lookup.
     */
    private static PayTVConfiguration instance;

    /**
     * Set by init and again by load; it becomes null if the key is absent.
     */
    public static String gcmSenderId = "";

    /**
     * Parsed settings; null until init succeeds, and while load re-reads. isInitialized and init's
     * early return test for non-null.
     */
    private JSONObject settings;
    private boolean geoBlocked;
    /**
     * Written here only by updateNetworkState.
     */
    public boolean offlineMode;
    /** The backend client's configuration last handed out; null before the start. */
    public TimeUtils config;
    private KeyValues keyValues;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized PayTVConfiguration getInstance() {
        if (instance == null) {
            instance = new PayTVConfiguration();
        }
        return instance;
    }

    /**
     * True only once the file has been parsed, not merely when the instance exists.
     */
    public static boolean isInitialized() {
        return instance != null && instance.settings != null;
    }

    /** Reads the settings file once. */
    public synchronized void init(Context context) {
        // Later calls keep the parsed settings; load clears them to force a re-read.
        if (settings != null) {
            return;
        }
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole asset is read into memory in 4096-byte chunks, then decoded as UTF-8 text.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // Must be assigned before the getString call below. getString reaches settings(),
            // which would call init again while settings is still null.
            settings = json;
            gcmSenderId = getString("gcmSenderId");
        } catch (Exception e) {
            // I/O and JSON errors alike become an unchecked exception. settings stays null, so a
            // later lookup tries the read again.
            throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
        }
    }

    /** Reads the settings file again. */
    public synchronized void load() {
        // Clearing first gets past init's early return; if the re-read fails, settings stays null.
        settings = null;
        init(PayTVApplication.getAppContext());
    }

    /**
     * Every file lookup passes here, so the first one loads the file if init has not run.
     */
    private JSONObject settings() {
        if (settings == null) {
            init(PayTVApplication.getAppContext());
        }
        return settings;
    }

    static String getString(String key) {
        // The property paytv.<key> wins over the file. The file's value, or null when the key is
        // absent, is the fallback and is read either way.
        String value = System.getProperty(PROPERTY_PREFIX + key, getInstance().settings().optString(key, null));
        if (value == null) {
            return null;
        }
        Matcher matcher = REFERENCE.matcher(value);
        StringBuffer resolved = new StringBuffer();
        while (matcher.find()) {
            String referenced = getString(matcher.group(1));
            // quoteReplacement keeps $ and \ in the referenced value literal instead of reading
            // them as group references.
            matcher.appendReplacement(resolved, Matcher.quoteReplacement(referenced == null ? "" : referenced));
        }
        // Copies the text after the last match; with no references the value comes back unchanged.
        matcher.appendTail(resolved);
        return resolved.toString();
    }

    static boolean getBoolean(String key) {
        // True only for "true" in any letter case. A missing key or any other text gives false, so
        // an absent switch is off.
        return Boolean.parseBoolean(getString(key));
    }

    public static long getLong(String key) {
        String value = getString(key);
        // A missing or empty value gives 0; other non-numeric text throws NumberFormatException.
        return value == null || value.isEmpty() ? 0L : Long.parseLong(value);
    }

    // Backend client configuration

    /** The backend client's configuration, built from the settings as they stand. */
    public TimeUtils getConfiguration(Application application) {
        // A new object per call, so it reflects the settings and overrides as they stand now.
        TimeUtils configuration = new TimeUtils();
        configuration.gvpUrl = getBackendBaseUrl();
        configuration.itaasUrl = getItaasBaseUrl();
        configuration.uniapiUrl = getUniapiBaseUrl();
        configuration.oemClient = getString("oemClient");
        // Narrowed from long to int, as deviceTypeId is below.
        configuration.appId = (int) getLong("appId");
        configuration.prefix = getString("prefix");
        configuration.deviceTypeId = (int) getLong("deviceTypeId");
        configuration.deviceTypes = getString("deviceTypes");
        configuration.channelDeviceTypes = getString("channelDeviceTypes");
        configuration.analyticsKey = getString("analyticsKey");
        configuration.analyticsUrl = getString("analyticsUrl");
        configuration.deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        configuration.landingImages = getList("landingImages");
        configuration.countries = getList("countries");
        // config therefore holds whichever configuration was built last.
        config = configuration;
        return configuration;
    }

    /** The device's IMEI, or null where the phone state may not be read. */
    public static String getImei(Application application) {
        try {
            TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            // Null when the system has no telephony service; the two caught exceptions also give
            // null.
            return telephony == null ? null : telephony.getImei();
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }

    private static List<String> getList(String key) {
        String value = getString(key);
        // Splits on commas without trimming: "a, b" gives "a" and " b". A missing or empty value
        // gives null rather than an empty list.
        return value == null || value.isEmpty() ? null : Arrays.asList(value.split(","));
    }

    /** The backend client's configuration (landing images among it). */
    public TimeUtils getGvpConfiguration() {
        // Builds a fresh configuration each call through getTimeUtils, as getSessionConfig does.
        return getTimeUtils();
    }

    /** Takes the key values of the backend's session (they come with it). */
    public void loadKeyValues(Application application) {
        keyValues = TimeUtils.getKeyValues();
    }

    public TimeUtils getTimeUtils() {
        // Uses the application instance, so callers need no context.
        return getConfiguration(PayTVApplication.getInstance());
    }

    public TimeUtils getSessionConfig() {
        return getTimeUtils();
    }

    // Server addresses and keys

    public static String getBackendBaseUrl() {
        return getString("backendBaseUrl");
    }

    public static String getItaasBaseUrl() {
        return getString("itaasBaseUrl");
    }

    public static String getUniapiBaseUrl() {
        return getString("uniapiBaseUrl");
    }

    public static String getResourceUrl() {
        return getString("resourceUrl");
    }

    public static String getExternalAuthTVRegisterURL() {
        return getString("externalAuthTVRegisterUrl");
    }

    /** The picture that tells a new user about the PINs (the welcome page's PIN information). */
    public static String getPinDialogInfo() {
        return getString("pinDialogInfo");
    }

    public static String getTermsAndConditionsUrl() {
        return getString("termsAndConditionsUrl");
    }

    public static String getAmazonActivationUrl() {
        return getString("amazonActivationUrl");
    }

    public static String getAmazonDefaultUrl() {
        return getString("amazonDefaultUrl");
    }

    /** The user's token with the backend, or null before a session is open. */
    public static String getAccessToken() {
        GvpSession session = GvpClient.getSession();
        // Null when there is no session or the session holds no token.
        return session != null && session.getAccessToken() != null ? session.getAccessToken().token : null;
    }

    public static String getFirebaseApplicationId() {
        return getString("firebaseApplicationId");
    }

    public static String getFirebaseApiKey() {
        return getString("firebaseApiKey");
    }

    public static String getFirebaseProjectId() {
        return getString("firebaseProjectId");
    }

    public static String getAuraUrl() {
        return getString("auraUrl");
    }

    public static String getAuraTokenUrl() {
        return getString("auraTokenUrl");
    }

    public static String getAuraApiKey() {
        return getString("auraApiKey");
    }

    public static String getAuraKey() {
        return getString("auraKey");
    }

    public static String getAuraSecret() {
        return getString("auraSecret");
    }

    public static String getLicenseCustomData() {
        return getString("licenseCustomData");
    }

    public static String getLicenseServer() {
        return getString("licenseServer");
    }

    /** The age rating with that id: a rating is named by its age (AR12 is 12). */
    public static AgeRating findAgeRating(long id) {
        AgeRating ageRating = new AgeRating();
        ageRating.id = id;
        // Both id and age take the given id, e.g. id 12 gives age 12.
        ageRating.age = (int) id;
        return ageRating;
    }

    /** The age rating a pid or id names. */
    public static AgeRating toAgeRating(String ageRating) {
        // ErrorLogger.toId turns the string into the numeric id used above.
        return findAgeRating(ErrorLogger.toId(ageRating));
    }

    public static String getDefaultLanguage() {
        return getString("defaultLanguage");
    }

    public String getLanguage(Context context) {
        // The context plays no part; the result is always the settings' default language.
        return getDefaultLanguage();
    }

    public static String getDefaultSubscriptionLayout() {
        return getString("defaultSubscriptionLayout");
    }

    public static long getLogoutChannelId() {
        return getLong("logoutChannelId");
    }

    public static long getCdnSpanSeconds() {
        return getLong("cdnSpanSeconds");
    }

    public static long getAdvancedCdnTimeout() {
        return getLong("advancedCdnTimeout");
    }

    public static String getUpgradeVersion() {
        return getString("upgradeVersion");
    }

    public static String getInstalledVersionSource() {
        return getString("installedVersionSource");
    }

    public static String getMandatoryVersion() {
        return getString("mandatoryVersion");
    }

    public static String getMinVersion() {
        return getString("minVersion");
    }

    // Feature switches

    public static boolean isSingleSectionMode() {
        return getBoolean("singleSectionMode");
    }

    public static boolean isLiveEnabled() {
        return getBoolean("liveEnabled");
    }

    public static boolean isAmazonDisabled() {
        return getBoolean("amazonDisabled");
    }

    public static boolean isAmazonActivationEnabled() {
        return getBoolean("amazonActivationEnabled");
    }

    public static boolean isStreamingAllowed() {
        return getBoolean("streamingAllowed");
    }

    public static boolean isPanicMode() {
        return getBoolean("panicMode");
    }

    public static boolean isPVRExtendedActionsEnabled() {
        return getBoolean("pvrExtendedActionsEnabled");
    }

    public static boolean isDownloadEnabled() {
        return getBoolean("downloadEnabled");
    }

    public boolean isDownloadsEnabled() {
        return isDownloadEnabled();
    }

    public static boolean isDashAvcEnabled() {
        return getBoolean("dashAvcEnabled");
    }

    public static boolean isDashCatchupEnabled() {
        return getBoolean("dashCatchupEnabled");
    }

    public static boolean isAuraEnabled(Context context) {
        return getBoolean("auraEnabled");
    }

    public static boolean isPushNotificationsEnabled() {
        return getBoolean("pushNotificationsEnabled");
    }

    public static boolean isOidcLogin() {
        return getBoolean("oidcLogin");
    }

    public boolean isOidcEnabled() {
        return isOidcLogin();
    }

    public static boolean isMobileNetworkAllowed() {
        return getBoolean("mobileNetworkAllowed");
    }

    public static boolean isDownloadOverMobileAllowed() {
        return getBoolean("downloadOverMobileAllowed");
    }

    public static boolean isLastViewedChannelEnabled() {
        return getBoolean("lastViewedChannelEnabled");
    }

    public static boolean isLandingRequired() {
        return getBoolean("landingRequired");
    }

    public static boolean isChromecastEnabled() {
        return getBoolean("chromecastEnabled");
    }

    public static boolean isCastEnabled() {
        return isChromecastEnabled();
    }

    public static boolean isCatchupFree() {
        return getBoolean("catchupFree");
    }

    public static boolean isCancelledRecordingsEnabled() {
        return getBoolean("cancelledRecordingsEnabled");
    }

    public static boolean isCPVREnabled() {
        return getBoolean("cpvrEnabled");
    }

    /** The PVR kind the recording events report: "cPVR" (cloud) or "nPVR" (network). */
    public static String getPvrConfig() {
        // A missing or false cpvrEnabled gives "nPVR".
        return isCPVREnabled() ? "cPVR" : "nPVR";
    }

    public static boolean isUserSyncEnabled() {
        return getBoolean("userSyncEnabled");
    }

    public static boolean isSearchSuggestionsEnabled() {
        return getBoolean("searchSuggestionsEnabled");
    }

    /** The catalogue fields the search suggestions look in. */
    public static String getSuggestionsConfig() {
        return getString("suggestionsConfig");
    }

    /** Search settings are part of the settings file, read with the rest. */
    public static void loadSearchSettings() {
        // Only makes sure the settings file is loaded; no other data is read.
        getInstance().settings();
    }

    public static boolean isOptionalMenuItemEnabled() {
        return getBoolean("optionalMenuItemEnabled");
    }

    public boolean isUxReferenceEnabled() {
        return getBoolean("uxReferenceEnabled");
    }

    /** The sort criterion the settings give a channel's default order ("orderBy": {"<order>": "<criterion>"}). */
    public String getOrderBy(long order) {
        // Read straight from the parsed file, so system properties and ${key} references do not
        // apply. The order becomes a decimal key: order 3 reads orderBy["3"].
        JSONObject orders = settings().optJSONObject("orderBy");
        // Null when orderBy or that key is absent.
        return orders != null ? orders.optString(String.valueOf(order), null) : null;
    }

    public boolean isValidOrder(int order) {
        // An order is valid only when the settings give it a criterion.
        return getOrderBy(order) != null;
    }

    // State

    public boolean getGeoBlocked() {
        return geoBlocked;
    }

    public void setGeoBlocked(boolean geoBlocked) {
        this.geoBlocked = geoBlocked;
    }

    public void setGeoBlocked() {
        // Only sets the flag; clearing it takes setGeoBlocked(false).
        setGeoBlocked(true);
    }

    /** Offline mode follows the network: without a connection only downloads can be played. */
    public void updateNetworkState(Context context) {
        // True when NetworkUtils reports no connection; the field changes only when this is
        // called.
        offlineMode = !NetworkUtils.isConnected(context);
    }
}
