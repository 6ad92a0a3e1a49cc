package com.melvero.mca.go.analytics;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.ak;
import com.appsflyer.az;
import com.appsflyer.bj;
import com.appsflyer.d;
import com.appsflyer.j;
import com.appsflyer.l;
import com.appsflyer.r;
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
        AppListeners.getInstance(application).getUser(new UserListener());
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
        j.a().a(String.valueOf(user.id));
    }

    /**
     * Initializes the AppsFlyer SDK.
     *
     * @param application is the application.
     * @param appsflyerId is passed to the SDK on initialisation.
     */
    public static void initSdk(Application application, String appsflyerId) {
        // Must run before the tracking start below, which logs an error and skips tracking if the
        // SDK was not initialised.
        j.a().a(appsflyerId, application);
        // Set with IMEI number
        j appsFlyerLib = j.a();
        // The same IMEI value goes to both calls below.
        String imei = PayTVConfiguration.getImei(application);
        bj.a().a("setImeiData", imei);
        appsFlyerLib.h = imei;

        // Start tracking, only once the SDK is initialised and has a dev key
        j tracker = j.a();
        // The label lets a missing dev key leave only the tracking start, still reaching the ID
        // registration after it.
        startTracking:
        if (!tracker.j) {
            d.f("ERROR: AppsFlyer SDK is not initialized! The API call 'startTracking(Application)' must be called after the 'init(String, AppsFlyerConversionListener)' API method, which should be called on the Application's onCreate.");
        } else {
            bj.a().a("startTracking", new String[]{null});
            d.e(String.format("Starting AppsFlyer Tracking: (v%s.%s)", "4.8.15", "395"));
            d.e("Build Number: 395");
            r.a().b(application.getApplicationContext());
            if (!TextUtils.isEmpty(null)) {
                r.a().a("AppsFlyerKey", null);
                ak.a(null);
            } else if (TextUtils.isEmpty(r.a().a("AppsFlyerKey"))) {
                d.f("ERROR: AppsFlyer SDK is not initialized! You must provide AppsFlyer Dev-Key either in the 'init' API method (should be called on Application's onCreate),or in the startTracking API method (should be called on Activity's onCreate).");
                break startTracking;
            }
            r.a().b(application.getApplicationContext());
            // Activity lifecycle callbacks need API level 14; below that, one foreground start is
            // run by hand instead.
            if (Build.VERSION.SDK_INT >= 14) {
                // Skipped when g_3 is already set, so callbacks are registered only once.
                if (Build.VERSION.SDK_INT >= 14 && tracker.g_3 == null) {
                    az.a();
                    tracker.g_3 = new l(tracker);
                    az.b().b = tracker.g_3;
                    if (Build.VERSION.SDK_INT >= 14) {
                        application.registerActivityLifecycleCallbacks(az.a);
                    }
                }
            } else {
                d.e("SDK<14 call trackEvent manually");
                d.e("onBecameForeground");
                j.f_3.d_3 = System.currentTimeMillis();
                j.f_3.a(application);
                d.a();
            }
        }

        // Runs even when tracking did not start, so the AppsFlyer ID is always passed to analytics
        // under APPS_FLYER_ID.
        WeakHashMap<String, String> appsFlyerIDMap = new WeakHashMap<>();
        String appsFlyerUid = j
                .a().c(application);
        String logString = "initAppsFlyerSDK: appsFlyerUID " + appsFlyerUid;
        appsFlyerIDMap.put("APPS_FLYER_ID", appsFlyerUid);
        Analytics.setProviderProperties(application, AnalyticsEventType.APPSFLYER, appsFlyerIDMap);

    }

}
