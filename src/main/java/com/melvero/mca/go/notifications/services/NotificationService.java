/*
 * Receives Firebase push messages and turns each one into a system notification. The message's
 * string map is parsed into a GcmNotification, its image is downloaded synchronously, and the
 * product id, type and start are saved to default shared preferences. Pending intents built by
 * createIntent decide where a tap leads: a free URL, the splash screen when not logged in,
 * NotificationActivity, or a URL viewer. A second reminder action is added for live content when
 * calendar access looks allowed, and token renewals are passed on to FirebaseTokenFetcher.
 */
package com.melvero.mca.go.notifications.services;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.login.activities.SplashActivity;
import com.melvero.mca.go.notifications.activities.NotificationActivity;
import com.melvero.mca.go.notifications.firebase.FirebaseTokenFetcher;
import com.melvero.mca.go.notifications.model.GcmNotification;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.util.ImageUrlBuilder;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.model.type.ProductType;

import ec.movistar.go.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService
{
	public static final String TAG = "NotificationService";

	//Called when a new registration token is issued.
	@Override
	public void onNewToken(String token)
	{
		super.onNewToken(token);
		//Fetch token
		FirebaseTokenFetcher.fetchPushToken();
	}

	/**
	 * Every message posts under notification id 1 on channel "channel-01", so a new message
	 * replaces the one still shown. Analytics is recorded afterwards, even when no notification
	 * manager is available.
	 */
	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		String s = "[onMessageReceived]: " + message + "; data: " + message.getData();

		//Getting info from the notification payload
		GcmNotification gcmNotification = parseExtras(message.getData());

		// Blocks until the download ends. It returns null when there is no image URL or the
		// download fails, which selects the big-text layout below.
		Bitmap image = downloadImage(gcmNotification.image);
		Bitmap noImage = BitmapFactory.decodeResource(getResources(), R.drawable.notification_icon);
		long id = gcmNotification.productId;
		int type = gcmNotification.productType;
		long eventStart = gcmNotification.eventStart;

		//Save av temprary data for notification
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if(preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			// These values are overwritten on every message, and "notification_clicked" is set
			// back to true by NotificationActivity on a tap without a free URL. The id has the
			// form time_type_id, e.g. 1712345678901_2_77 for type 2 and product 77.
			editor.putLong("id", id);
			editor.putInt("type", type);
			editor.putLong("eventstart", eventStart);
			editor.putBoolean("notification_clicked", false);
			editor.putString("notification_id", System.currentTimeMillis() + "_" + type + "_" + id);

			editor.commit();
		}

		//Create intents
		PendingIntent pendingIntent = createPendingIntent(gcmNotification.productId,
		                                                  gcmNotification.productType,
		                                                  gcmNotification.eventStart,
		                                                  gcmNotification.url,
		                                                  gcmNotification.freeurl,
		                                                  false);

		String simpleName = pendingIntent.getClass().getSimpleName();

		s = "[getNotificationBuilder] pendingIntentClass:" + simpleName;

		// The fallbacks keep the notification from being blank, using the app name as the title
		// and an empty body.
		String title = gcmNotification.title != null ? gcmNotification.title : getApplicationContext().getString(R.string.app_name);
		String description = gcmNotification.description != null ? gcmNotification.description : "";
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel-01");
		builder.setSmallIcon(R.drawable.notification_flat_icon)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setContentTitle(title)
				.setContentText(description);

		if(gcmNotification.subtext != null)
		{
			builder.setSubText(gcmNotification.subtext);
		}

		// With an image, the collapsed view uses the image as its large icon, while the expanded
		// view shows the picture with the app icon as its large icon.
		if(image != null)
		{
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			bigPictureStyle.setBigContentTitle(gcmNotification.title);
			bigPictureStyle.setSummaryText(gcmNotification.description);
			if(image != null)
			{
				bigPictureStyle.bigPicture(image);
			}
			bigPictureStyle.bigLargeIcon(noImage);
			builder.setStyle(bigPictureStyle);
			builder.setLargeIcon(image);
		}
		else
		{
			builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(gcmNotification.title).bigText(gcmNotification.description));
			builder.setLargeIcon(noImage);
		}

		// The details button shares the body's pending intent, so both lead to the same place.
		builder.addAction(R.drawable.ic_info_outline_white_24dp, getString(R.string.notifications_see_details), pendingIntent);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// True when both permissions are granted, or when the "calendar_permissions" preference is
		// unset or true. Only a stored false with a permission missing skips the reminder check.
		boolean hasCalendarPermissions = ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
		                                   ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) ||
		                                  prefs.getBoolean("calendar_permissions", true));
		if(hasCalendarPermissions)
		{
			// Live programs always qualify for a reminder button; live channels qualify only when
			// their event start is later than the current timestamp.
			if(gcmNotification.productType == ProductType.LIVEPROGRAM.value() ||
			   (gcmNotification.productType == ProductType.LIVECHANNEL.value() && gcmNotification.eventStart > TimeUtils.currentTimestamp()))
			{
				PendingIntent reminderPendingIntent = createPendingIntent(gcmNotification.productId,
				                                                          gcmNotification.productType,
				                                                          gcmNotification.eventStart,
				                                                          gcmNotification.url,
				                                                          gcmNotification.freeurl,
				                                                          true);

				builder.addAction(R.drawable.ic_alarm_add_white_24dp, getString(R.string.notifications_create_reminder), reminderPendingIntent);
			}
		}

		// Visibility on lock screen
		builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		builder.setCategory(NotificationCompat.CATEGORY_PROMO);

		Notification notification = builder.build();
		if(notification != null)
		{
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if(manager != null)
			{
				// From Android O, a notification on a channel that doesn't exist is not shown, so
				// the channel is created before posting.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					NotificationChannel nc = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
					manager.createNotificationChannel(nc);
				}
				manager.notify(1, notification);
			}
		}

		Analytics.trackNotificationReceived(getApplicationContext(), gcmNotification);
	}

	/**
	 * Parse extras and convert them into a GcmNotification
	 *
	 * @param extras notification data
	 * @return {@link GcmNotification}
	 */
	private static GcmNotification parseExtras(Map<String, String> extras)
	{
		String s = "[parseExtras] -> Extras: " + extras;
		// Later keys win: a plain "title" replaces the one from the "_sw" JSON, and "text"
		// replaces "desc". Numbers are trimmed before parsing, and a parse failure leaves the
		// constructor's -1. A key present with a null value gives -1 for id, the unknown catalog
		// type for type, and the current timestamp for event start. For example, id " 42 " with
		// type "x" gives productId 42 and productType -1.
		GcmNotification gcmNotification = new GcmNotification();
		if(extras.containsKey("_sw"))
		{
			try
			{
				// Any failure reading this JSON is swallowed, keeping whatever fields were already
				// set.
				JSONObject swParams = new JSONObject(extras.get("_sw"));
				if(swParams.opt("title") != null)
				{
					gcmNotification.title = swParams.get("title").toString();
				}
				if(swParams.opt("subtitle") != null)
				{
					gcmNotification.subtext = swParams.get("subtitle").toString();
				}
			}
			catch(Exception ignored)
			{
			}
		}
		if(extras.containsKey("title"))
		{
			gcmNotification.title = extras.get("title");
		}
		if(extras.containsKey("desc"))
		{
			gcmNotification.description = extras.get("desc");
		}
		if(extras.containsKey("text"))
		{
			gcmNotification.description = extras.get("text");
		}
		if(extras.containsKey("img"))
		{
			gcmNotification.image = extras.get("img");
		}
		if(extras.containsKey("url"))
		{
			gcmNotification.url = extras.get("url");
		}
		if(extras.containsKey("id"))
		{
			try
			{
				String strId = extras.get("id");
				gcmNotification.productId = strId != null ? Long.valueOf(strId.trim()) : -1;
			}
			catch(NumberFormatException e)
			{
				s = "[parseExtras]: NumberFormatException " + e.getMessage();
			}
		}
		if(extras.containsKey("type"))
		{
			try
			{
				String strType = extras.get("type");
				gcmNotification.productType = strType != null ? Integer.valueOf(strType.trim()) : CatalogItemType.UNKNOWN.value();
			}
			catch(NumberFormatException e)
			{
				s = "[parseExtras]: NumberFormatException " + e.getMessage();
			}
		}
		if(extras.containsKey("eventstart"))
		{
			try
			{
				String strES = extras.get("eventstart");
				gcmNotification.eventStart = strES != null ? Long.valueOf(strES.trim()) : TimeUtils.currentTimestamp();
			}
			catch(NumberFormatException e)
			{
				s = "[parseExtras]: NumberFormatException " + e.getMessage();
			}
		}
		if(extras.containsKey("freeurl"))
		{
			gcmNotification.freeurl = extras.get("freeurl");
		}

		return gcmNotification;
	}

	/**
	 * Download the image from a given url.
	 *
	 * @param url Url to download the image.
	 * @return Bitmap object or null if there is an error.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Bitmap downloadImage(String url)
	{
		// The width passed to ImageUrlBuilder is 30% of the screen on tablets and 80% on phones,
		// so a 1080-pixel phone asks for 864. The original URL is used if the builder returns null
		// or empty. Only I/O errors are caught, and they leave null; the stream is closed in
		// finally.
		Bitmap image = null;
		if(url != null)
		{
			try
			{
				//Check image size to optimize the download.
				String scaledImgUrl = url;
				if(getApplicationContext() != null)
				{
					int width = DeviceUtils.getScreenWidth(getApplicationContext());
					int ImageSize;
					if(DeviceUtils.isTablet(getApplicationContext()))
					{
						double ratio = 0.300;
						ImageSize = (int) (width * ratio);
					}
					else
					{
						double ratio = 0.800;
						ImageSize = (int) (width * ratio);
					}

					scaledImgUrl = ImageUrlBuilder.buildCoverUrl(url, ImageSize, 0);
				}

				URL imgUrl = new URL((scaledImgUrl != null && !scaledImgUrl.isEmpty()) ? scaledImgUrl : url);
				InputStream in = (InputStream) imgUrl.getContent();
				try
				{
					image = BitmapFactory.decodeStream(in);
				}
				finally
				{
					in.close();
				}
			}
			catch(IOException e)
			{
				String error = " [NotificationService.getImage] Error on image: " + e.getMessage();
			}
		}

		return image;
	}

	/**
	 * The target class passed on is NotificationActivity, which createIntent may replace with the
	 * splash screen or a URL viewer.
	 */
	private PendingIntent createPendingIntent(long productId, int productType, long eventStart, String url, String freeurl, boolean createReminder)
	{
		Class<?> cls = NotificationActivity.class;
		//Intent creation
		Intent intent = createIntent(productId,
		                             productType,
		                             eventStart,
		                             url,
		                             freeurl,
		                             createReminder,
		                             cls);

		// Both intents use request code 0. They still give separate PendingIntents because their
		// actions differ. FLAG_ONE_SHOT allows each one to be sent only once, and FLAG_UPDATE_CURRENT
		// replaces the extras of a pending one with those of the newest message.
		return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private Intent createIntent(long productId, int productType, long eventStart, String url, String freeurl, boolean createReminder, Class<?> targetClass)
	{
		Intent intent;
		// A type of -1 with a non-empty free URL returns early, carrying only the "freeurl" extra
		// and no action, flags or product extras; NotificationActivity then opens that URL.
		if(productType == -1 && freeurl != null && !freeurl.isEmpty())
		{
			intent = new Intent(getApplicationContext(), targetClass);
			intent.putExtra("freeurl", freeurl);
			return intent;
		}

		//Check login status
		GvpSession session = GvpClient.getSession();
		// Without a session, or with an expired access token, the tap goes to SplashActivity,
		// which still gets the action and extras below.
		if(session == null || session.accessToken.isExpired())
		{
			intent = new Intent(getApplicationContext(), SplashActivity.class);
		}
		else
		{
			//Choose the target by product type.
			switch(ProductType.fromInt(productType))
			{
				case LIVECHANNEL:
				case LIVEPROGRAM:
				case MOVIE:
				case SERIE:
				case SEASON:
					intent = new Intent(getApplicationContext(), targetClass);
					break;
				default:
					// Other types open their url with ACTION_VIEW when one is given, and otherwise
					// fall back to the target class.
					if(url != null && !url.isEmpty())
					{
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
					}
					else
					{
						intent = new Intent(getApplicationContext(), targetClass);
					}
					break;
			}
		}

		// The action tells NotificationActivity whether the reminder button was tapped.
		// A url viewer intent keeps its view action.
		if(Intent.ACTION_VIEW.equals(intent.getAction()))
		{
		}
		else if(createReminder)
		{
			intent.setAction("GCM_NOTIFICATION_REMINDER");
		}
		else
		{
			intent.setAction("GCM_NOTIFICATION");
		}

		// If the target activity is already on top, the intent goes to its onNewIntent instead of
		// creating another instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("notification_clicked", true);
		// These carry the same id, type and event start that onMessageReceived saved to
		// preferences.
		intent.putExtra("id", productId);
		intent.putExtra("type", productType);
		intent.putExtra("eventstart", eventStart);

		return intent;
	}
}
