package com.melvero.mca.go.storage.prefs.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvero.mca.gvpclient.model.config.LanguageOrder;

/**
 * The app's device and user flags kept in its preferences.
 */
public final class DeviceSecurityChecker {
    static final String PREFS = "device_security";
    static final String KEY_UPDATE_DIALOG_DISABLED = "update_dialog_disabled";
    static final String KEY_BLOCK_POPUP_SHOWN = "block_popup_shown";
    static final String KEY_AUDIO_LANGUAGE = "preferred_audio_language";
    static final String KEY_SUBTITLE_LANGUAGE = "preferred_subtitle_language";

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
}
