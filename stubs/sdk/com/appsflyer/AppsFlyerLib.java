package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the AppsFlyer attribution SDK 4.8 (no registry serves a jar the app's calls fit):
 * the public API of AppsFlyerLib that the app calls. There is no attribution server here: it
 * keeps the dev key, IMEI and customer user id, starts tracking only once initialised with a dev
 * key, and gives each install one AppsFlyer id, kept in its preferences.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final String PREFS = "appsflyer-data";
    private static final String UID = "AF_INSTALLATION";

    private String devKey;
    private String imei;
    private String customerUserId;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void startTracking(Application application) {
        tracking = devKey != null && !devKey.isEmpty();
    }

    public boolean isTracking() {
        return tracking;
    }

    public String getImei() {
        return imei;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString(UID, uid).apply();
        }
        return uid;
    }
}
