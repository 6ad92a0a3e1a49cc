package com.melvero.mca.go.common.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.common.config.PayTVConfiguration;

import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.type.StreamingType;
import com.melvero.mca.gvpclient.model.interfaces.SerieItem;
import com.melvero.mca.gvpclient.model.type.MovieType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Locale;

import ec.movistar.go.R;

/**
 * Device, screen and language helpers.
 */
public class DeviceUtils {

    /** Smallest width of a tablet screen, in dp. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /** The width of a list item on a screen this wide: a third of it on tablets, half of it on phones. */
    public static int calculateItemWidth(int screenWidth, Context context) {
        return screenWidth / (isTablet(context) ? 3 : 2);
    }

    /** A phone-sized screen, where lists show fewer details. */
    public static boolean isCompactLayout(Context context) {
        return !isTablet(context);
    }

    /** Screen width in pixels. */
    /**
     * The screen's width in pixels, the size the landing images are asked at.
     */
    public static int getDeviceInfo(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDialogIcon(Context context) {
        return R.drawable.ic_warning;
    }

    /** The language's name in the device's language, capitalised, or the code when unknown. */
    public static String getLanguageName(String code) {
        String name = new Locale(code).getDisplayLanguage();
        if (name == null || name.isEmpty()) {
            return code;
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
    }

    /** The code of the device's language when listed, else the first non-blank code, else null. */
    public static String getPreferredLanguage(List<String> languages) {
        String deviceLanguage = Locale.getDefault().getISO3Language();
        String first = null;
        for (String language : languages) {
            if (language == null || language.trim().isEmpty()) {
                continue;
            }
            if (language.equalsIgnoreCase(deviceLanguage) || language.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                return language;
            }
            if (first == null) {
                first = language;
            }
        }
        return first;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's size in pixels: x its width, y its height. */
    public static Point getScreenDimension(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    /** The width of a list row's portrait cover: a sixth of the screen's shorter side on tablets, a quarter on phones. */
    public static int getItemWidth(boolean tablet, Context context) {
        return getPortraitWidth(context) / (tablet ? 6 : 4);
    }

    /** The width of a list row's portrait cover on a screen of this size. */
    public static int getCoverWidth(Point screenDimension, Context context) {
        return Math.min(screenDimension.x, screenDimension.y) / (isTablet(context) ? 6 : 4);
    }

    /** Columns of a list: two on a tablet held in landscape, else one. */
    public static int getColumnCount(Context context) {
        return isTablet(context) && !isPortrait(context) ? 2 : 1;
    }

    /** The screen's longer side in pixels, its width in landscape. */
    public static int getLandscapeWidth(Context context) {
        return Math.max(getScreenWidth(context), getScreenHeight(context));
    }

    /** The screen's shorter side in pixels, its width in portrait. */
    public static int getPortraitWidth(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    /** A screen large enough to show several pages of a pager side by side (a tablet). */
    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    /** A screen wider than it is tall. */
    public static boolean isWideScreen(Context context) {
        return getScreenWidth(context) > getScreenHeight(context);
    }

    /** Lets go of the images a view no longer shown holds, through all its children. */
    public static void releaseView(View view) {
        view.setBackground(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseView(group.getChildAt(i));
            }
        }
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** "WIFI", "MOBILE" or "NONE", from the active network. */
    public static String getConnectionType() {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(PayTVApplication.getAppContext());
        if (!NetworkUtils.isNetworkConnected(info)) {
            return "NONE";
        }
        return NetworkUtils.isWifi(info) ? "WIFI" : "MOBILE";
    }

    /** The network's name (its extra info, such as the Wi-Fi SSID, or else its type); null offline. */
    public static String getNetworkName(NetworkInfo info) {
        if (info == null) {
            return null;
        }
        return info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
    }

    /** Cast is offered when the settings enable it. */
    public static boolean isCastAvailable(Context context) {
        return PayTVConfiguration.isChromecastEnabled();
    }

    /** Opens the address in the device's browser. */
    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A date given in epoch seconds, in the device's short date format. */
    public static String formatDate(long seconds) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(seconds * 1000));
    }

    /** "HH:mm - HH:mm" of two instants in epoch milliseconds. */
    public static String formatTimeRange(long startMillis, long endMillis) {
        return formatTime(startMillis, TimeZone.getDefault()) + " - " + formatTime(endMillis, TimeZone.getDefault());
    }

    /** The time of day of an instant (epoch milliseconds), HH:mm. */
    public static String formatTime(long millis) {
        return formatTime(millis, TimeZone.getDefault());
    }

    /** The device's model, for the player's analytics. */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /** The platform version, for the player's analytics. */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    private static String formatTime(long millis, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /** A programme's start time, or its start and end for a time slot. */
    public static String formatEpgTime(Context context, LiveSchedule schedule, TimeZone timeZone, boolean isSlot) {
        String start = formatTime(schedule.startTime * 1000, timeZone);
        return isSlot ? start + " - " + formatTime(schedule.endTime * 1000, timeZone) : start;
    }

    /** When and where a programme airs: its date and times, after the channel's name outside the detail page. */
    public static String formatEmittedText(Context context, LiveSchedule schedule, LiveChannel channel, Boolean isDetail) {
        String time = formatDate(schedule.startTime) + " " + formatTimeRange(schedule.startTime * 1000, schedule.endTime * 1000);
        return Boolean.TRUE.equals(isDetail) ? time : channel.getTitle() + " | " + time;
    }

    /** "Available until" and the date (epoch seconds). */
    public static String formatAvailableUntil(Context context, long until, long now) {
        return context.getString(R.string.available_until, formatDate(until));
    }

    /**
     * When a content expires (epoch seconds): minutes or hours left for a rental, the date for
     * anything else or for more than two days.
     */
    public static String formatExpiration(Context context, long expiration, long now, boolean byDate) {
        long left = expiration - now;
        if (byDate || left > 48 * 3600) {
            return formatAvailableUntil(context, expiration, now);
        }
        String time = left < 3600 ? Math.max(0, left / 60) + " " + context.getString(R.string.mins)
                : left / 3600 + " " + context.getString(R.string.hours);
        return context.getString(R.string.expires_in, time);
    }

    /** When a recording is deleted (epoch seconds). */
    public static String formatDeletion(Context context, long deleteTime, long now) {
        return deleteTime > now ? context.getString(R.string.deleted_on, formatDate(deleteTime)) : "";
    }

    /** A release date in epoch seconds, in the device's medium date format. */
    public static String formatReleaseDate(Context context, long releaseDate, TimeZone timeZone) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        format.setTimeZone(timeZone);
        return format.format(new Date(releaseDate * 1000));
    }

    /** The series' name, or the title when the item names no series. */
    public static String formatSerieName(SerieItem item, Context context) {
        if (item == null) {
            return context.getString(R.string.unavailable_info_one_line);
        }
        return item.getSerieName() != null && !item.getSerieName().isEmpty() ? item.getSerieName() : item.getTitle();
    }

    /** "S<season> E<episode> <title>" of an episode; the title alone for anything else. */
    public static String formatEpisodeName(Context context, SerieItem item) {
        if (item == null) {
            return context.getString(R.string.unavailable_info_one_line);
        }
        if (item.getMovieType() == MovieType.EPISODE) {
            return context.getString(R.string.episode_title, item.getSeasonNumber(), item.getEpisodeNumber(), item.getTitle());
        }
        return item.getTitle();
    }

    /** The medias as a list; empty for none. */
    public static List<Media> toMediaList(List<Media> medias) {
        return medias == null ? new ArrayList<Media>() : medias;
    }

    /**
     * Whether the text is a web address (http or https) that can be opened.
     */
    public static boolean isValidUrl(String url) {
        return url != null && android.util.Patterns.WEB_URL.matcher(url).matches() && url.matches("(?i)^https?://.*");
    }

    /** A language code as the tracks carry it: ISO 639-2 (three letters, lower case); null stays null. */
    public static String normalizeLanguageCode(String code) {
        if (code == null) {
            return null;
        }
        String trimmed = code.trim().toLowerCase(Locale.ROOT);
        return trimmed.length() == 2 ? new Locale(trimmed).getISO3Language() : trimmed;
    }

    /** A playback time as h:mm:ss (with hours, or when over an hour) or mm:ss. */
    public static String formatTime(int milliseconds, boolean withHours) {
        int seconds = Math.max(0, milliseconds / 1000);
        if (withHours || seconds >= 3600) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Maker and model of the device. */
    public static String getDeviceName() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    /** The network type a player reports: mobile data or Wi-Fi. */
    public static String getNetworkType(boolean mobile) {
        return mobile ? "MOBILE" : "WIFI";
    }

    /** The commercial offer the user's account is on. */
    public static String getAccountSegment(User account) {
        return account != null ? account.commercialOffer : "";
    }

    /** The kind of the user's account. */
    public static String getAccountType(User account) {
        return account != null ? String.valueOf(account.getUserType()) : "";
    }

    public static String getAppVersion() {
        Context context = PayTVApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The medias this device plays: Smooth Streaming, and DASH where the settings enable it. */
    public static List<Media> filterSupported(List<Media> medias) {
        List<Media> supported = new ArrayList<>();
        for (Media media : medias) {
            StreamingType type = media.getStreamingType();
            if (type == StreamingType.SS || (type == StreamingType.DASHAVC && PayTVConfiguration.isDashAvcEnabled())) {
                supported.add(media);
            }
        }
        return supported;
    }

    /** Opens the address in the browser; nothing for no address. */
    public static void openLink(String url, Context context) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
