/*
 * Keeps the app's EPG and PVR recordings in a local SQLite database behind McaDatabaseHelper, and
 * exposes the recordings table as a content provider whose query, insert, update and delete ignore
 * the uri and act on that one table. saveEpg writes channels, streams and programmes as a numbered
 * EPG version and drops older versions. Several readers sort or filter by epg_version, so the
 * newest stored version wins. The helper is created in onCreate, so an instance works only after
 * the platform or open() has attached a context, and release closes it. Recording writes go
 * through saveRecordings, which commits a transaction and then notifies observers of CONTENT_URI.
 * The guide methods queryChannels, prepareChannels and queryTimestamp read the PROGRAMS view built
 * on the same tables.
 */
package com.melvero.mca.gvpclient.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.LiveStream;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local EPG database (McaDatabaseHelper) seen as a content provider of the PVR recordings
 * (CONTENT_URI), so batches of ContentProviderOperation apply to it, plus the channel and
 * recording look-ups the recordings cache needs.
 */
public class ChannelDatabase extends ContentProvider {

	/**
	 * ContentResolver calls on CONTENT_URI reach this provider only where it is registered under
	 * this authority.
	 */
	public static final String AUTHORITY = "com.melvero.mca.gvpclient.epg";
	/**
	 * The CRUD methods never parse the path, so any uri of this authority acts on the recordings
	 * table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/pvrrecording");
	/**
	 * Table behind every recording read and write in this class, including the provider methods.
	 */
	private static final String RECORDINGS = "pvrrecording";
	/** The programmes with their recordings (columns program_*, pvrrecording_*). */
	public static final String PROGRAMS = EPGDBProvider.PROGRAM_RECORDING_VIEW;
	/** BASE_CONTENT_URI/&lt;epoch seconds&gt; names the EPG as it stands at that time. */
	public static final String BASE_CONTENT_URI = "content://" + AUTHORITY + "/programs";

	/** What queryTimestamp answered when the channels were last loaded. */
	public String lastTimestamp;

	/**
	 * Created in onCreate and null until then, so every database method needs onCreate to have run
	 * first.
	 */
	private McaDatabaseHelper helper;

	/**
	 * The platform needs a public no-argument constructor to create a ContentProvider subclass;
	 * all setup waits for onCreate.
	 */
	public ChannelDatabase() {
	}

	/**
	 * A database not registered in the manifest, attached to the context directly.
	 */
	public static ChannelDatabase open(Context context) {
		ChannelDatabase database = new ChannelDatabase();
		// attachInfo stores the context and calls onCreate, which creates the helper. With null
		// info, no manifest authority or permissions are applied.
		database.attachInfo(context, null);
		// This instance is not managed by the platform; release closes its helper.
		return database;
	}

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or
		// getWritableDatabase, so no schema work runs here.
		helper = new McaDatabaseHelper(getContext());
		// True tells the platform the provider loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is not examined. Projection, selection and sort go straight to the pvrrecording
		// table, and the caller closes the cursor.
		return helper.getReadableDatabase().query(RECORDINGS, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is declared for any uri.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// CONFLICT_REPLACE deletes a row that clashes on a unique key and inserts the new one, so
		// inserting an existing recording id overwrites it instead of failing.
		long row = helper.getWritableDatabase().insertWithOnConflict(RECORDINGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// Row id 42 yields CONTENT_URI with /42 appended. On an insert error SQLiteDatabase
		// returns -1, giving a uri ending in /-1.
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(row));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every recording; the number of deleted rows is returned.
		return helper.getWritableDatabase().delete(RECORDINGS, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns how many rows changed. No change notification is sent here, unlike in
		// saveRecordings.
		return helper.getWritableDatabase().update(RECORDINGS, values, selection, selectionArgs);
	}

	public void notifyRecordingsChanged() {
		// Wakes the ContentObservers registered on CONTENT_URI; passing null as the observer
		// excludes none of them.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
	}

	/**
	 * The channel of the newest EPG version, with its mode from the subscribed channels; null if
	 * it is not in the database.
	 */
	public LiveChannel getChannel(long channelId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Channel rows exist once per stored EPG version, so sorting epg_version descending with
		// LIMIT 1 keeps the newest. The EXISTS column is 1 when the id is in subscribedChannel,
		// else 0.
		Cursor cursor = db.rawQuery("SELECT _id, name, call_letter, channel_number, epg_id, is_active, is_playback,"
				+ " is_restarttv, is_startover, is_dvr, logo_url, icon_url, is_pvr_manageable, is_pvr_playback,"
				+ " deviceType_is_playback, devicetypes_is_startover, default_language_orders,"
				+ " EXISTS (SELECT 1 FROM subscribedChannel WHERE subscribedChannel._id = channel._id)"
				+ " FROM channel WHERE _id = ? ORDER BY epg_version DESC LIMIT 1", new String[]{String.valueOf(channelId)});
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			LiveChannel channel = new LiveChannel();
			channel.id = cursor.getLong(0);
			channel.name = cursor.getString(1);
			channel.callLetter = cursor.getString(2);
			channel.channelNumber = cursor.getInt(3);
			channel.epgId = cursor.getLong(4);
			// saveEpg stores flags as 1 or 0, so comparing with 1 reads them back; a NULL column
			// gives getInt 0 and so false.
			channel.isActive = cursor.getInt(5) == 1;
			channel.isPlayback = cursor.getInt(6) == 1;
			channel.isRestartTV = cursor.getInt(7) == 1;
			channel.isStartOver = cursor.getInt(8) == 1;
			channel.isDvr = cursor.getInt(9) == 1;
			channel.logoImageURL = cursor.getString(10);
			channel.iconImageURL = cursor.getString(11);
			channel.isPVRManagable = cursor.getInt(12) == 1;
			channel.isPVRPlayback = cursor.getInt(13) == 1;
			channel.deviceTypesIsPlayback = cursor.getString(14);
			channel.deviceTypesIsStartOver = cursor.getString(15);
			channel.defaultLanguageOrders = cursor.getString(16);
			// The mode is rebuilt from the playback, active and subscribed flags, because saveEpg
			// keeps a subscription only as membership in subscribedChannel.
			channel.mode = LiveChannel.LiveChannelMode.getChannelMode(channel.isPlayback, channel.isActive, cursor.getInt(17) == 1);
			return channel;
		} finally {
			// The cursor is closed on the null return as well as when a column read throws.
			cursor.close();
		}
	}

	/**
	 * The channel whose EPG reference id a recording names (channelReferenceId); null if it is
	 * not in the database.
	 */
	public LiveChannel findChannel(String channelReferenceId) {
		// Resolves the EPG reference to the newest version's internal _id, then reloads the full
		// channel through getChannel, which costs two queries.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT _id FROM channel WHERE epg_id = ? ORDER BY epg_version DESC LIMIT 1",
				new String[]{String.valueOf(channelReferenceId)});
		try {
			return cursor.moveToFirst() ? getChannel(cursor.getLong(0)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Queries pvrrecording with all columns and builds one recording per row. limit is a SQL LIMIT
	 * string such as "1", or null for no limit; an empty result gives an empty list, never null.
	 */
	private List<PVRRecordingSchedule> readRecordings(String selection, String[] args, String limit) {
		Cursor cursor = helper.getReadableDatabase().query(RECORDINGS, null, selection, args, null, null, null, limit);
		List<PVRRecordingSchedule> list = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				list.add(new PVRRecordingSchedule(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * The recording of the schedule, or of the same programme on the same channel at the same
	 * start; null if there is none.
	 */
	public PVRRecordingSchedule getScheduleByEvent(long scheduleId, long programId, long channelId, long startTime) {
		// There is no ORDER BY, so if the schedule id and the event triple match different rows,
		// this query does not fix which one comes first. Example: scheduleId 9 finds nothing, but
		// programId 5, channel 2 and start 1000 match, so that recording is returned.
		List<PVRRecordingSchedule> list = readRecordings("schedule_id = ? OR (program_id = ? AND channel_id = ? AND start_time = ?)",
				new String[]{String.valueOf(scheduleId), String.valueOf(programId), String.valueOf(channelId), String.valueOf(startTime)}, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The recording of the id and the recordings whose parent it is.
	 */
	public List<PVRRecordingSchedule> getSchedulesById(String id) {
		// The same id is bound to both placeholders, so a parent and its children come back
		// together, in table order.
		return readRecordings("_id = ? OR parent_id = ?", new String[]{id, id}, null);
	}

	public boolean containsRecording(long id) {
		// Fetches at most one row by _id and is true when that row exists.
		return !readRecordings("_id = ?", new String[]{String.valueOf(id)}, "1").isEmpty();
	}

	/**
	 * True when any of the recordings is not stored, or stored with another state or
	 * modification time.
	 */
	public boolean hasRecordingChanges(List<PVRRecordingSchedule> recordings) {
		// A null or empty list counts as no changes and gives false.
		if (recordings != null) {
			for (PVRRecordingSchedule recording : recordings) {
				// Runs one query per recording and stops at the first difference. Example: a
				// stored state 2 against a fetched state 3 returns true without checking the rest.
				List<PVRRecordingSchedule> stored = readRecordings("_id = ?", new String[]{String.valueOf(recording.id)}, "1");
				if (stored.isEmpty() || stored.get(0).state != recording.state
						|| stored.get(0).lastModifed != recording.lastModifed) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Stores the recordings (replacing those with the same id) and tells observers.
	 */
	public void saveRecordings(List<PVRRecordingSchedule> recordings) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The whole list is written in one transaction: either every recording is stored or, if an
		// insert throws, none are.
		db.beginTransaction();
		try {
			// This only upserts: stored recordings missing from the list are kept.
			for (PVRRecordingSchedule r : recordings) {
				ContentValues values = new ContentValues();
				values.put("_id", String.valueOf(r.id));
				values.put("schedule_id", r.scheduleId);
				values.put("state", r.state);
				values.put("type", r.type);
				values.put("last_modified", r.lastModifed);
				values.put("conflicted", r.conflicted ? 1 : 0);
				values.put("hierarchy", r.hierarchy);
				// A null parentId stays SQL NULL; String.valueOf on a null Long would store the
				// text "null".
				values.put("parent_id", r.parentId != null ? String.valueOf(r.parentId) : null);
				values.put("channel_id", r.channelId);
				values.put("program_id", r.programId);
				values.put("program_name", r.programName);
				values.put("start_time", r.startTime);
				values.put("end_time", r.endTime);
				values.put("duration", r.recordingDuration);
				values.put("channel_ref_id", r.channelReferenceId);
				values.put("series_id", r.seriesId);
				values.put("season_number", r.seasonNumber);
				values.put("is_protected", r.isProtected ? 1 : 0);
				values.put("delete_time", r.deleteTime);
				values.put("trackId", r.trackId);
				values.put("uxReference", r.uxReference);
				values.put("ageRating", r.ageRating);
				db.insertWithOnConflict(RECORDINGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Without this mark, endTransaction rolls back every insert of the batch.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The notification comes after endTransaction, so observers that re-query see the
		// committed rows.
		notifyRecordingsChanged();
	}

	/**
	 * Stores the channels (with their streams, and their ids in subscribedChannel when the user is
	 * subscribed) and the programmes as EPG version version, and drops the versions before it.
	 */
	public void saveEpg(long version, List<? extends LiveChannel> channels, List<LiveSchedule> schedules) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes and inserts share one transaction, so a failure before setTransactionSuccessful
		// also rolls back the deletions and leaves the previous EPG in place.
		db.beginTransaction();
		try {
			String[] old = {String.valueOf(version)};
			// Only versions below the new one are removed. For version 5, rows of versions 1 to 4
			// are deleted, while rows already at 5 or higher stay and are then replaced or kept.
			db.delete("channel", "epg_version < ?", old);
			db.delete("streams", "epg_version < ?", old);
			db.delete("program", "epg_version < ?", old);
			// subscribedChannel carries no version, so it is emptied and rebuilt from the modes in
			// this channel list.
			db.delete("subscribedChannel", null, null);
			for (LiveChannel c : channels) {
				ContentValues values = new ContentValues();
				values.put("_id", c.id);
				values.put("epg_version", version);
				values.put("name", c.name);
				values.put("call_letter", c.callLetter);
				values.put("channel_number", c.channelNumber);
				values.put("epg_id", c.epgId);
				values.put("is_active", c.isActive ? 1 : 0);
				values.put("is_playback", c.isPlayback ? 1 : 0);
				values.put("is_restarttv", c.isRestartTV ? 1 : 0);
				values.put("is_startover", c.isStartOver ? 1 : 0);
				values.put("is_cdn_enabled", c.isAdvancedCDNServices ? 1 : 0);
				values.put("is_dvr", c.isDvr ? 1 : 0);
				values.put("logo_url", c.logoImageURL);
				values.put("icon_url", c.iconImageURL);
				values.put("default_language_orders", c.defaultLanguageOrders);
				values.put("is_pvr_manageable", c.isPVRManagable ? 1 : 0);
				values.put("is_pvr_playback", c.isPVRPlayback ? 1 : 0);
				values.put("deviceType_is_playback", c.deviceTypesIsPlayback);
				values.put("devicetypes_is_startover", c.deviceTypesIsStartOver);
				db.insertWithOnConflict("channel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				// Only the two subscribed modes add the id. Any other mode leaves the channel out,
				// and getChannel then reads it as not subscribed.
				if (c.mode == LiveChannel.LiveChannelMode.SUBSCRIBED_PLAYABLE || c.mode == LiveChannel.LiveChannelMode.SUBSCRIBED_NON_PLAYABLE) {
					values = new ContentValues();
					values.put("_id", c.id);
					db.insertWithOnConflict("subscribedChannel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				// Each stream is tagged with the channel id and this version, which are the values
				// getChannelStreams filters on.
				for (LiveStream stream : c.streams) {
					values = new ContentValues();
					values.put("_id", stream.id);
					values.put("channel_id", c.id);
					values.put("url", stream.url);
					values.put("quality", stream.quality);
					values.put("type", stream.type);
					values.put("epg_version", version);
					db.insertWithOnConflict("streams", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
			// An INSERT with no column list fills the program table's columns in their declared
			// order. The statement is compiled once and re-bound for every programme.
			SQLiteStatement insert = db.compileStatement("INSERT OR REPLACE INTO program VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			try {
				// A null schedule list stores channels and streams only; older programmes are
				// still deleted above.
				for (LiveSchedule s : schedules != null ? schedules : Collections.<LiveSchedule>emptyList()) {
					ContentValues values = new ContentValues();
					values.put("_id", s.id);
					values.put("channel_id", s.channelId);
					// text() swaps null for an empty string, so null is not passed for these text
					// columns.
					values.put("name", text(s.name));
					values.put("epg_version", version);
					values.put("start_time", s.startTime);
					values.put("end_time", s.endTime);
					values.put("age_rating", s.ageRating);
					values.put("shortDescription", text(s.shortDescription));
					values.put("detailDescription", text(s.description));
					values.put("cover_image_url", text(s.coverImageUrl));
					values.put("videoframe_image_url", text(s.videoFrameImageUrl));
					values.put("banner_image_url", text(s.bannerImageUrl));
					values.put("epg_program_id", s.epgProgramId);
					values.put("epg_network_dvr", s.epgNetworkDvrFlag ? 1 : 0);
					values.put("epg_series_id", s.epgSeriesId);
					// Episode number, episode title and series name get the same fixed values for
					// every programme and are not taken from the schedule.
					values.put("epg_episode_number", 0);
					values.put("epg_season_number", s.epgSeasonNumber);
					values.put("epg_episode_title", "");
					values.put("epg_series_name", "");
					values.put("epg_program_type", text(s.epgProgramType));
					values.put("epg_program_genre", text(s.epgProgramGenre));
					values.put("cpvr_disable", s.cpvrDisable ? 1 : 0);
					// ProgramTable.bindProgramValues moves the named values onto the statement's
					// placeholders before each executeInsert.
					ProgramTable.bindProgramValues(insert, values);
					insert.executeInsert();
				}
			} finally {
				// The statement is released even if an insert throws; the transaction then ends
				// without success and rolls back.
				insert.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Maps null to an empty string and returns any other string unchanged.
	 */
	private static String text(String value) {
		return value != null ? value : "";
	}

	/**
	 * The programme on the channel now (newest EPG version); null if none is stored.
	 */
	public LiveSchedule getCurrentSchedule(long channelId) {
		// Programme times are compared in epoch seconds, so the milliseconds are divided by 1000.
		long now = System.currentTimeMillis() / 1000;
		// start_time <= now < end_time is half-open. At now 2000, a programme from 1000 to 2000 no
		// longer matches, and one starting at 2000 does.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT _id, name, start_time, end_time, epg_program_id"
				+ " FROM program WHERE channel_id = ? AND start_time <= ? AND end_time > ? ORDER BY epg_version DESC LIMIT 1",
				new String[]{String.valueOf(channelId), String.valueOf(now), String.valueOf(now)});
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// Only id, name, times and epgProgramId are filled; the other fields keep their
			// defaults.
			LiveSchedule schedule = new LiveSchedule();
			schedule.id = cursor.getLong(0);
			schedule.channelId = channelId;
			schedule.name = cursor.getString(1);
			schedule.startTime = cursor.getLong(2);
			schedule.endTime = cursor.getLong(3);
			schedule.epgProgramId = cursor.getLong(4);
			return schedule;
		} finally {
			cursor.close();
		}
	}

	/** The recording of the programme; null if there is none. */
	public PVRRecordingSchedule getRecordingSchedule(LiveSchedule schedule) {
		// Looks the recording up by the programme's _id as schedule id, and by epgProgramId,
		// channel and start as the event.
		return getScheduleByEvent(schedule.id, schedule.epgProgramId, schedule.channelId, schedule.startTime);
	}

	/**
	 * The column order here fixes the indexes 0 to 17 read in readSchedules, so the two must
	 * change together.
	 */
	private static final String PROGRAM_COLUMNS = "SELECT _id, channel_id, name, shortDescription, detailDescription, start_time,"
			+ " end_time, age_rating, cover_image_url, videoframe_image_url, banner_image_url, epg_program_id, epg_network_dvr,"
			+ " epg_series_id, epg_season_number, epg_program_type, epg_program_genre, cpvr_disable FROM program";

	private List<LiveSchedule> readSchedules(String where, String[] args) {
		// where is pasted into the SQL, so values must go through ? placeholders and args.
		// Ordering by start_time, then epg_version descending, puts the newest version first among
		// rows that start together.
		Cursor cursor = helper.getReadableDatabase().rawQuery(PROGRAM_COLUMNS + " WHERE " + where
				+ " ORDER BY start_time, epg_version DESC", args);
		List<LiveSchedule> list = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				LiveSchedule s = new LiveSchedule(cursor.getLong(0));
				s.channelId = cursor.getLong(1);
				s.name = cursor.getString(2);
				s.shortDescription = cursor.getString(3);
				s.description = cursor.getString(4);
				s.startTime = cursor.getLong(5);
				s.endTime = cursor.getLong(6);
				s.ageRating = cursor.getLong(7);
				s.coverImageUrl = cursor.getString(8);
				s.videoFrameImageUrl = cursor.getString(9);
				s.bannerImageUrl = cursor.getString(10);
				s.epgProgramId = cursor.getLong(11);
				s.epgNetworkDvrFlag = cursor.getInt(12) == 1;
				s.epgSeriesId = cursor.getLong(13);
				s.epgSeasonNumber = cursor.getInt(14);
				s.epgProgramType = cursor.getString(15);
				s.epgProgramGenre = cursor.getString(16);
				s.cpvrDisable = cursor.getInt(17) == 1;
				list.add(s);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Rows of a table or view of the EPG database. */
	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		// Unlike the provider query, this accepts any table or view name, such as PROGRAMS; the
		// caller closes the cursor.
		return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, orderBy);
	}

	/**
	 * The programmes of the cursor's rows (PROGRAMS columns), in their order. The cursor stays
	 * open; withRecordings is the caller's note that the rows may carry recordings too.
	 */
	public static List<LiveSchedule> readSchedules(Cursor cursor, boolean withRecordings) {
		List<LiveSchedule> list = new ArrayList<>();
		// moveToNext continues from the cursor's current position, so a fresh cursor is read
		// whole, while one already advanced skips the earlier rows.
		while (cursor.moveToNext()) {
			LiveSchedule schedule = new LiveSchedule();
			// Columns are found by their view names, and getColumnIndexOrThrow throws if the
			// projection lacks one. Only seven fields are read; the rest stay at their defaults.
			schedule.id = cursor.getLong(cursor.getColumnIndexOrThrow("program__id"));
			schedule.channelId = cursor.getLong(cursor.getColumnIndexOrThrow("program_channel_id"));
			schedule.name = cursor.getString(cursor.getColumnIndexOrThrow("program_name"));
			schedule.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("program_start_time"));
			schedule.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("program_end_time"));
			schedule.epgProgramId = cursor.getLong(cursor.getColumnIndexOrThrow("program_epg_program_id"));
			schedule.videoFrameImageUrl = cursor.getString(cursor.getColumnIndexOrThrow("program_videoframe_image_url"));
			list.add(schedule);
		}
		return list;
	}

	/** The programme with the id; null if it is not stored. */
	public LiveSchedule getLiveSchedule(long id) {
		// Rows of several versions with this id all match. The first one after ordering by start
		// time, then newest version, is returned.
		List<LiveSchedule> list = readSchedules("_id = ?", new String[]{String.valueOf(id)});
		return list.isEmpty() ? null : list.get(0);
	}

	/** The channel's programmes overlapping [start, end), in time order. */
	public List<LiveSchedule> getLiveSchedules(long channelId, long start, long end) {
		// Overlap test for start 100 and end 200: a programme from 50 to 100 is excluded, while
		// 190 to 300 and 120 to 150 are included.
		return readSchedules("channel_id = ? AND start_time < ? AND end_time > ?",
				new String[]{String.valueOf(channelId), String.valueOf(end), String.valueOf(start)});
	}

	/** The stored channels (newest EPG version), by channel number. */
	public List<LiveChannel> getChannels() {
		ArrayList<LiveChannel> channels = new ArrayList<>();
		// One getChannel query per id follows the id query, so n channels cost n + 1 queries, each
		// returning its newest version.
		for (Long id : getChannelIds()) {
			channels.add(getChannel(id));
		}
		return channels;
	}

	public List<Long> getChannelIds() {
		List<Long> ids = new ArrayList<>();
		// DISTINCT folds the rows of several EPG versions into one id each.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT DISTINCT _id FROM channel ORDER BY channel_number", null);
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}

	/** The PROGRAMS rows of the channels. */
	public static String buildWhereClause(List<Long> channelIds) {
		// Ids are appended as plain numbers separated by commas: [3, 7] gives "program_channel_id
		// IN (3,7)", and an empty list gives "program_channel_id IN ()".
		StringBuilder where = new StringBuilder("program_channel_id IN (");
		for (int i = 0; i < channelIds.size(); i++) {
			where.append(i > 0 ? "," : "").append(channelIds.get(i).longValue());
		}
		return where.append(")").toString();
	}

	/**
	 * The projection's values of the programmes on at the uri's time (its last segment, epoch
	 * seconds) among the where rows, joined: it changes when a programme ends or a recording of
	 * one comes or goes.
	 */
	public String queryTimestamp(Uri uri, String[] projection, String where) {
		// The last path segment, epoch seconds as text, is bound twice to select programmes with
		// start <= time < end.
		String time = uri.getLastPathSegment();
		// where is joined with AND, so it must be a non-empty condition such as the one
		// buildWhereClause returns.
		Cursor cursor = query(PROGRAMS, projection, where + " AND program_start_time <= ? AND program_end_time > ?",
				new String[]{time, time}, "program_channel_id");
		StringBuilder timestamp = new StringBuilder();
		try {
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Each column of each row is followed by ';': rows (a1, b1) and (a2, b2) give
					// "a1;b1;a2;b2;". A NULL column appends "null", and an empty result gives an
					// empty string.
					timestamp.append(cursor.getString(i)).append(';');
				}
			}
		} finally {
			cursor.close();
		}
		return timestamp.toString();
	}

	/**
	 * The channels of the where rows, each with its programmes from the one on at the uri's time
	 * on, in time order (prepareChannels keeps count of them).
	 */
	public List<LiveChannel> queryChannels(Uri uri, int count, String where) {
		// Only end_time is checked, so the programme running at that time and every later one
		// match. Ordering by channel, then start, keeps each channel's rows together.
		Cursor cursor = query(PROGRAMS, null, where + " AND program_end_time > ?", new String[]{uri.getLastPathSegment()},
				"program_channel_id, program_start_time");
		List<LiveChannel> channels = new ArrayList<>();
		try {
			for (LiveSchedule schedule : readSchedules(cursor, false)) {
				// A new channel starts whenever the id differs from the last list entry: rows for
				// channels 1, 1, 2 give channel 1 with two programmes and channel 2 with one. This
				// relies on the ORDER BY above; unsorted rows would split a channel.
				LiveChannel channel = channels.isEmpty() ? null : channels.get(channels.size() - 1);
				if (channel == null || channel.id != schedule.channelId) {
					// These channels carry only the id and programmes, not the names or flags that
					// getChannel loads.
					channel = new LiveChannel();
					channel.id = schedule.channelId;
					channels.add(channel);
				}
				channel.programs.add(schedule);
			}
		} finally {
			cursor.close();
		}
		return channels;
	}

	/** Keeps the first count programmes of each channel, in time order. */
	public static void prepareChannels(List<LiveChannel> channels, int count) {
		if (channels == null) {
			return;
		}
		for (LiveChannel channel : channels) {
			// Sorting by start before trimming keeps the earliest programmes: a list of 5 with
			// count 3 keeps the three earliest starts.
			Collections.sort(channel.programs, (a, b) -> Long.compare(a.startTime, b.startTime));
			if (channel.programs.size() > count) {
				// The sublist is copied into a new list, so the kept programmes no longer depend
				// on the longer backing list. A count of 0 empties each list.
				channel.programs = new ArrayList<>(channel.programs.subList(0, count));
			}
		}
	}

	/** The channel's streams (newest EPG version). */
	public List<LiveStream> getChannelStreams(long channelId) {
		// The subquery picks the newest epg_version stored for this channel, so older streams are
		// excluded even if not yet deleted. channelId is bound to both placeholders.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT _id, url, quality, type, epg_version FROM streams"
				+ " WHERE channel_id = ? AND epg_version = (SELECT MAX(epg_version) FROM streams WHERE channel_id = ?)",
				new String[]{String.valueOf(channelId), String.valueOf(channelId)});
		List<LiveStream> list = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				LiveStream stream = new LiveStream();
				stream.id = cursor.getLong(0);
				stream.channelId = channelId;
				stream.url = cursor.getString(1);
				stream.quality = cursor.getInt(2);
				stream.type = cursor.getInt(3);
				stream.epgVersion = cursor.getLong(4);
				list.add(stream);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Remembers the channel last watched. */
	public void markChannelViewed(long channelId) {
		ContentValues values = new ContentValues();
		// Every call writes _id 0, so with CONFLICT_REPLACE a conflict on _id overwrites the
		// earlier row.
		values.put("_id", 0);
		values.put("channel_id", channelId);
		helper.getWritableDatabase().insertWithOnConflict("lastviewedchannel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Remembers the channel last played. */
	public void setCurrentChannel(long channelId) {
		// apply updates the in-memory preferences at once and writes the file in the background.
		// The value lives outside the database, so it survives release.
		getContext().getSharedPreferences("epg", Context.MODE_PRIVATE).edit().putLong("current_channel", channelId).apply();
	}

	/** Closes the database connection. */
	public void release() {
		// SQLiteOpenHelper.close closes the open database; a later read or write through the
		// helper opens it again.
		helper.close();
	}
}
