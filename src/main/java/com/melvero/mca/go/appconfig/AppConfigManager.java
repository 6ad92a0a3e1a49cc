package com.melvero.mca.go.appconfig;

import android.app.Application;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.TimeUtils;

/**
 * Hands the app's backend configuration to the backend client at each start.
 */
public final class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public void configure(Application application, TimeUtils configuration) {
        GvpClient.initialize(application, configuration);
    }
}
