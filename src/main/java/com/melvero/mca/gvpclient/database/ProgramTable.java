/*
 * Defines the program table and builds SQL text for it. That text includes WHERE clauses by
 * channel and time, an OR-joined filter clause, a cached aliased projection and placeholder value
 * rows. It also binds a ContentValues row onto a prepared statement. The selections name columns
 * by the "program_" aliases that getProgramColumns produces, so they match queries using that
 * projection. Numbers are written into the SQL as text rather than passed as arguments. The
 * projection and placeholder rows cover 21 columns without epg_version, while binding fills 22
 * positions with epg_version last, matching the table's column order.
 */
package com.melvero.mca.gvpclient.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvero.mca.gvpclient.model.ProgramFilter;

import java.util.List;

/**
 * Contains fields and helper methods for Program Table
 */
public final class ProgramTable {

    /**
     * "0" as text, used both as the default start/end value and as the filler for numeric
     * placeholder columns.
     */
    public static final String ZERO = String.valueOf(0);
    public static final String DEFAULT_VALUE = ZERO;

    public static void createTable(SQLiteDatabase db) {
        // No IF NOT EXISTS, so this throws if the table already exists. A program row is unique
        // per (_id, channel_id, epg_version, epg_program_id).
        db.execSQL("CREATE TABLE program "
                + "( _id INTEGER NOT NULL , "
                + "channel_id INTEGER NOT NULL , "
                + "name TEXT , "
                + "shortDescription TEXT , "
                + "detailDescription TEXT , "
                + "start_time INTEGER , "
                + "end_time INTEGER , "
                + "age_rating TEXT , "
                + "cover_image_url TEXT , "
                + "videoframe_image_url TEXT , "
                + "banner_image_url TEXT , "
                + "epg_program_id INTEGER NOT NULL , "
                + "epg_network_dvr INTEGER , "
                + "epg_series_id INTEGER , "
                + "epg_episode_number INTEGER , "
                + "epg_season_number INTEGER , "
                + "epg_episode_title TEXT , "
                + "epg_series_name TEXT , "
                + "epg_program_type TEXT , "
                + "epg_program_genre TEXT , "
                + "cpvr_disable INTEGER , "
                + "epg_version INTEGER NOT NULL , "
                + " PRIMARY KEY  ( " + "_id" + ", " +
                "channel_id" + ", " +
                "epg_version" + ", " +
                "epg_program_id" +
                " ) "
                + " ) ");

        // Indexes on channel_id and start_time back the columns the selection builders below
        // filter on.
        db.execSQL("CREATE INDEX " +
                        "program_table_channel_id_index" + " ON " +
                        "program" + " ( " +
                        "channel_id" + " ) "
        );

        db.execSQL("CREATE INDEX " +
                        "program_table_start_time_index" + " ON " +
                        "program" + " ( " +
                        "start_time" + " ) "
        );

        db.execSQL("CREATE INDEX " +
                        "program_table_id_index" + " ON " +
                        "program" + " ( " +
                        "_id" + " ) "
        );
    }

    public static void dropTable (SQLiteDatabase db) {

        // Dropping the table also removes its indexes in SQLite; IF EXISTS lets the index drops
        // run without error afterwards.
        db.execSQL("DROP TABLE IF EXISTS program");

        db.execSQL("DROP INDEX IF EXISTS program_table_channel_id_index");
        db.execSQL("DROP INDEX IF EXISTS program_table_start_time_index");
        db.execSQL("DROP INDEX IF EXISTS program_table_id_index");
    }

    /**
     * -1 means a bound is omitted. For example, (5, 100, 200) gives "program_channel_id=5 AND
     * program_start_time<=100 AND program_end_time>=200", i.e. programs spanning the whole window.
     * (5, -1, -1) gives "program_channel_id=5".
     */
    public static String buildChannelTimeSelection(long channelId, long startTime, long endTime) {
        StringBuilder clauses = new StringBuilder();
        clauses.append("program");
        clauses.append("_");
        clauses.append("channel_id");
        clauses.append("=");
        clauses.append(channelId);

        StringBuilder timeSelection = new StringBuilder();
        if (startTime != -1) {
            timeSelection.append("program");
            timeSelection.append("_");
            timeSelection.append("start_time");
            timeSelection.append("<=");
            timeSelection.append(startTime);
        }
        if (endTime != -1) {
            // The AND goes in only when the start condition was written, so end-only input yields
            // just "program_end_time>=..." after the channel clause.
            if (startTime != -1) {
                timeSelection.append(" AND ");
            }
            timeSelection.append("program");
            timeSelection.append("_");
            timeSelection.append("end_time");
            timeSelection.append(">=");
            timeSelection.append(endTime);
        }

        String timeSelectionValue = timeSelection.toString();
        // toString never returns null here, so the emptiness check alone decides whether a time
        // clause is appended.
        if (timeSelectionValue != null && !timeSelectionValue.isEmpty()) {
            clauses.append(" AND ");
            clauses.append(timeSelectionValue);
        }

        return clauses.toString();
    }

    /**
     * Selects the program on air at currentTime. For example, (5, 150) gives "program_channel_id=5
     * AND program_start_time<=150 AND program_end_time>150". The end is exclusive, so a program
     * ending exactly at 150 is left out and one starting at 150 is included; -1 drops the time
     * part.
     */
    public static String buildChannelSelection(long channelId, long currentTime) {
        StringBuilder channelSelection = new StringBuilder();
        channelSelection.append("program");
        channelSelection.append("_");
        channelSelection.append("channel_id");
        channelSelection.append("=");
        channelSelection.append(channelId);
        if (currentTime != -1) {
            channelSelection.append(" AND ");
            channelSelection.append("program");
            channelSelection.append("_");
            channelSelection.append("start_time");
            channelSelection.append("<=");
            channelSelection.append(currentTime);
            channelSelection.append(" AND ");
            channelSelection.append("program");
            channelSelection.append("_");
            channelSelection.append("end_time");
            channelSelection.append(">");
            channelSelection.append(currentTime);
        }
        return channelSelection.toString();
    }

    /**
     * A null list and an empty list both give "". Two filters give " ( A OR B ) ", where A and B
     * are the texts from ProgramFilter.getSelectionQuery called with true.
     */
    public static String buildFilterSelection(List<ProgramFilter> filterList){
        if (filterList != null) {
            StringBuilder filterSelection = new StringBuilder();
            if (filterList.size() > 0) {
                filterSelection.append(" ( ");
            }
            for (ProgramFilter filterItem : filterList) {
                String selectionText = ProgramFilter.getSelectionQuery(filterItem, true);
                filterSelection.append(selectionText);
                // The separator is chosen by comparing object references with the list's last
                // element, not by position.
                if (filterItem != filterList.get(filterList.size() - 1)) {
                    filterSelection.append(" OR ");
                }
            }
            if (filterList.size() > 0) {
                filterSelection.append(" ) ");
            }
            return filterSelection.toString();
        }
        return "";
    }

    /**
     * Null until getProgramColumns runs once, then reused for every later call.
     */
    private static String projectionCache = null;

    public static String getProgramColumns() {
        if (projectionCache == null) {
            StringBuilder projection = new StringBuilder();
            String[] columns = {
                    "_id",
                    "channel_id",
                    "name",
                    "shortDescription",
                    "detailDescription",
                    "start_time",
                    "end_time",
                    "age_rating",
                    "cover_image_url",
                    "videoframe_image_url",
                    "banner_image_url",
                    "epg_program_id",
                    "epg_network_dvr",
                    "epg_series_id",
                    "epg_episode_number",
                    "epg_season_number",
                    "epg_episode_title",
                    "epg_series_name",
                    "epg_program_type",
                    "epg_program_genre",
                    "cpvr_disable"
            };
            int lastIndex = columns.length - 1;
            // Each column c becomes "program.c AS program_c", e.g. "start_time" gives
            // "program.start_time AS program_start_time", the name the selection builders refer
            // to.
            for (int i = 0; i < columns.length; i++) {
                projection.append("program");
                projection.append(".");
                projection.append(columns[i]);
                projection.append(" AS ");
                projection.append("program");
                projection.append("_");
                projection.append(columns[i]);
                if (i != lastIndex) {
                    projection.append(", ");
                }
            }
            projectionCache = projection.toString();
        }
        return projectionCache;
    }

    public static String buildValuesForId(String channelId) {
        // Places the channel at time 0 for both start and end.
        return buildValues(channelId, DEFAULT_VALUE, DEFAULT_VALUE);
    }

    public static String buildValuesForRange(String channelId, String startTime) {
        // Start and end are the same instant, giving a zero-length placeholder program at
        // startTime.
        return buildValues(channelId, startTime, startTime);
    }

    /**
     * Strings are inserted as-is, so callers must pass SQL literal text. Position 1 (_id) is -1, 2
     * is channelId, 6 and 7 are start and end, and the rest are "null" or "0" in getProgramColumns
     * order.
     */
    private static String buildValues(String channelId, String startTime, String endTime) {
        StringBuilder values = new StringBuilder();
        String[] vals = new String[]{
                String.valueOf(-1),
                channelId,
                "null",
                "null",
                "null",
                startTime,
                endTime,
                "null",
                "null",
                "null",
                "null",
                ZERO,
                ZERO,
                ZERO,
                ZERO,
                ZERO,
                "null",
                "null",
                "null",
                "null",
                ZERO
        };
        int maxIndex = vals.length - 1;
        for (int count = 0; count < vals.length; count++) {
            values.append(vals[count]);
            if (count < maxIndex) {
                values.append(", ");
            }
        }
        return values.toString();
    }

    /**
     * Each call names its own parameter index, so the order of the calls does not matter;
     * epg_version goes to 22 because it is the table's last column. Every key must be present with
     * a non-null value, since a null Integer fails on unboxing and bindString rejects null.
     */
    public static void bindProgramValues(SQLiteStatement stmt, ContentValues cv) {
        stmt.bindLong(1, cv.getAsInteger("_id"));
        stmt.bindLong( 2, cv.getAsInteger("channel_id"));
        stmt.bindString( 3, cv.getAsString("name"));
        stmt.bindLong( 22, cv.getAsInteger("epg_version"));
        stmt.bindLong( 6, cv.getAsInteger("start_time"));
        stmt.bindLong( 7, cv.getAsInteger("end_time"));
        stmt.bindString( 8, cv.getAsString("age_rating"));
        stmt.bindString( 4, cv.getAsString("shortDescription"));
        stmt.bindString( 5, cv.getAsString("detailDescription"));
        stmt.bindString( 9, cv.getAsString("cover_image_url"));
        stmt.bindString( 10, cv.getAsString("videoframe_image_url"));
        stmt.bindString( 11, cv.getAsString("banner_image_url"));
        stmt.bindLong( 12, cv.getAsInteger("epg_program_id"));
        stmt.bindLong( 13, cv.getAsInteger("epg_network_dvr"));
        stmt.bindLong( 14, cv.getAsInteger("epg_series_id"));
        stmt.bindLong( 15, cv.getAsInteger("epg_episode_number"));
        stmt.bindLong( 16, cv.getAsInteger("epg_season_number"));
        stmt.bindString( 17, cv.getAsString("epg_episode_title"));
        stmt.bindString( 18, cv.getAsString("epg_series_name"));
        stmt.bindString( 19, cv.getAsString("epg_program_type"));
        stmt.bindString( 20, cv.getAsString("epg_program_genre"));
        stmt.bindLong( 21, cv.getAsInteger("cpvr_disable"));
    }

}
