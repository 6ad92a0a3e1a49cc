package com.melvero.mca.gvpclient.channels;

import android.content.Context;
import android.database.Cursor;

import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.database.McaDatabaseHelper;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The live channels kept in the EPG database: the database itself, the channel ids stored there,
 * and the time zone of the EPG.
 */
public class ChannelDataManager {

	private static ChannelDataManager instance;

	private static TimeZone timeZone = TimeZone.getDefault();

	private final Context context;

	private ChannelDataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ChannelDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelDataManager(context);
		}
		return instance;
	}

	/**
	 * Sets the EPG's time zone; nowSeconds is the device's current time, in seconds.
	 */
	public static void initTimeZone(String zoneId, long nowSeconds) {
		timeZone = TimeZone.getTimeZone(zoneId);
	}

	public static TimeZone getTimeZone() {
		return timeZone;
	}

	public ChannelDatabase getDatabase() {
		return ChannelDatabase.open(context);
	}

	/**
	 * Hands the ids of the stored channels (newest EPG version first) to the listener.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void loadChannels(GvpRequestListener<List> listener) {
		List<Long> ids = new ArrayList<>();
		McaDatabaseHelper helper = new McaDatabaseHelper(context);
		Cursor cursor = helper.getReadableDatabase()
				.rawQuery("SELECT DISTINCT _id FROM channel ORDER BY channel_number", null);
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		listener.onGvpSuccess(ids);
	}
}
