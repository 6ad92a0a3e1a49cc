package com.melvero.mca.go.storage.prefs.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.player.security.DeviceSecurityStatus;
import com.melvero.mca.gvpclient.model.config.LanguageOrder;

import java.io.File;

/**
 * The app's device and user flags kept in its preferences.
 */
public final class DeviceSecurityChecker {
    static final String PREFS = "device_security";
    static final String KEY_UPDATE_DIALOG_DISABLED = "update_dialog_disabled";
    static final String KEY_BLOCK_POPUP_SHOWN = "block_popup_shown";
    static final String KEY_AUDIO_LANGUAGE = "preferred_audio_language";
    static final String KEY_SUBTITLE_LANGUAGE = "preferred_subtitle_language";
    static final String KEY_SECURITY_STATUS = "security_status";
    static final String KEY_USER_TYPE = "user_type";

    private DeviceSecurityChecker() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The user ticked "don't ask me again" on the update dialog. */
    public static boolean isUpdateDialogDisabled(Context context) {
        return prefs(context).getBoolean(KEY_UPDATE_DIALOG_DISABLED, false);
    }

    public static void setUpdateDialogDisabled(Context context, boolean disabled) {
        prefs(context).edit().putBoolean(KEY_UPDATE_DIALOG_DISABLED, disabled).apply();
    }

    /** The user's preferred audio and subtitle languages ("" when none). */
    public static LanguageOrder getLanguageOrder(Context context) {
        SharedPreferences prefs = prefs(context);
        return new LanguageOrder(prefs.getString(KEY_AUDIO_LANGUAGE, ""), prefs.getString(KEY_SUBTITLE_LANGUAGE, ""));
    }

    /** The pop-up about protected recordings is shown once. */
    public static boolean isBlockPopupNeeded(Context context) {
        return !prefs(context).getBoolean(KEY_BLOCK_POPUP_SHOWN, false);
    }

    public static void markBlockPopupShown(Context context) {
        prefs(context).edit().putBoolean(KEY_BLOCK_POPUP_SHOWN, true).apply();
    }

    /** The DRM check's result; UNTESTED until it runs. */
    public static DeviceSecurityStatus getSecurityStatus(Context context) {
        return DeviceSecurityStatus.fromValue(prefs(context).getString(KEY_SECURITY_STATUS, DeviceSecurityStatus.UNTESTED.value));
    }

    public static void setDeviceSecurityStatus(Context context, DeviceSecurityStatus status) {
        prefs(context).edit().putString(KEY_SECURITY_STATUS, status.value).apply();
    }

    /** When something (e.g. the last analytics batch) was done, under its key. */
    public static void saveTimestamp(Context context, String key, long timestamp) {
        prefs(context).edit().putLong(key, timestamp).apply();
    }

    /** The push token is registered with the backend only when push notifications are on. */
    public static boolean isTokenRegistrationAllowed(Context context) {
        return PayTVConfiguration.isPushNotificationsEnabled();
    }

    /** A device with an su binary is rooted: protected content will not play on it. */
    public static void checkSecurity(Context context) {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                setDeviceSecurityStatus(context, DeviceSecurityStatus.ROOTED);
                return;
            }
        }
    }

    /** A system built with test keys is not trusted with protected content. */
    public static void checkIntegrity(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            setDeviceSecurityStatus(context, DeviceSecurityStatus.INSECURE);
        }
    }

    /** Protected content plays unless the DRM check found the device rooted, insecure or unpersonalised. */
    public static boolean isDrmCompatible(Context context) {
        DeviceSecurityStatus status = getSecurityStatus(context);
        return status == DeviceSecurityStatus.SAFE || status == DeviceSecurityStatus.UNTESTED;
    }

    public static boolean canDownloadContent(Context context) {
        return PayTVConfiguration.isDownloadEnabled() && isDrmCompatible(context);
    }

    /** The user's type (UserType's int value), -1 while unknown. */
    public static int getUserType(Context context) {
        return prefs(context).getInt(KEY_USER_TYPE, -1);
    }

    public static void setUserType(int userType) {
        prefs(PayTVApplication.getAppContext()).edit().putInt(KEY_USER_TYPE, userType).apply();
    }

    public static boolean isOfflineModeEnabled(Context context) {
        return PayTVConfiguration.getInstance().offlineMode;
    }
}
