package com.melvero.mca.go.analytics;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.melvero.mca.go.analytics.model.AnalyticsEventType;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.usercontent.AppListeners;
import com.melvero.mca.gvpclient.model.User;

import java.util.WeakHashMap;

/**
 * Utility class that initialises the AppsFlyer SDK and its user.
 */
public class AppsFlyerTracker {

    /* ******************************************
            - Static attributes      -
    ******************************************/

    static final String TAG = "f";

    /* ******************************************
            - Public static methods      -
    ******************************************/

    /**
     * Requests the current user and initialises the AppsFlyer user with it.
     */
    public static void registerUserListener(Application application) {
        // initUser runs only when the user loads; on failure the AppsFlyer user stays unset.
        AppListeners.getInstance(application).addUserListener(new UserListener());
    }

    /**
     * Initialize the AppsFlyer user with a new userId
     *
     * @param user user to be registered in AppsFlyer SDK
     */
    public static void initUser(User user) {
        // user must be non-null; its id is converted with String.valueOf.
        String logString = "initAppsFlyerUser.onGetUserSuccess: " + user.id;
        // Associate to user ID
        AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(user.id));
    }

    /**
     * Initializes the AppsFlyer SDK.
     *
     * @param application is the application.
     * @param appsflyerId is passed to the SDK on initialisation.
     */
    public static void initSdk(Application application, String appsflyerId) {
        // Must run before the tracking start below, which skips tracking if the SDK was not
        // initialised with a dev key.
        AppsFlyerLib.getInstance().init(appsflyerId, null, application);
        // Set with IMEI number
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        appsFlyerLib.setImeiData(PayTVConfiguration.getImei(application));

        // Start tracking, only once the SDK is initialised and has a dev key
        AppsFlyerLib.getInstance().startTracking(application);

        // Runs even when tracking did not start, so the AppsFlyer ID is always passed to analytics
        // under APPS_FLYER_ID.
        WeakHashMap<String, String> appsFlyerIDMap = new WeakHashMap<>();
        String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(application);
        appsFlyerIDMap.put("APPS_FLYER_ID", appsFlyerUid);
        Analytics.setProviderProperties(application, AnalyticsEventType.APPSFLYER, appsFlyerIDMap);

    }

}
