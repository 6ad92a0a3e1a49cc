package com.appsflyer;

/**
 * Stand-in for the AppsFlyer attribution SDK 4.8 (no registry serves a jar the app's calls fit):
 * the listener of conversion data passed to init.
 */
public interface AppsFlyerConversionListener {
}
