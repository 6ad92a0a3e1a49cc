package com.melvero.mca.go.notifications.push.handler;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * A tapped notification opened the app: the screen that comes next handles what it points at.
 */
public final class NotificationHandler {

    /** The preference NotificationIntentHandler reads. */
    static final String NOTIFICATION_CLICKED = "notification_clicked";

    private NotificationHandler() {
    }

    public static void onNotificationClicked(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(NOTIFICATION_CLICKED, true).apply();
    }
}
