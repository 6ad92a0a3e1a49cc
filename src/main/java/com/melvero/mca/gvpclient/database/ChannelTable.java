/*
 * Builds and removes the SQLite schema for channel rows, and produces SQL text used to read and
 * seed them. createTable makes the channel table, keyed on (_id, epg_version), plus two indexes,
 * and dropTable removes all three. getChannelColumns gives a projection that renames each column
 * with a "channel_" prefix and keeps it in a static field after the first call.
 * getDefaultValueList gives a placeholder row whose 22 values follow the same column order as that
 * projection. The epg_status column exists in the table but appears in neither list.
 */
package com.melvero.mca.gvpclient.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Contains fields and helper methods for Channel Table
 */
public final class ChannelTable {

    /**
     * Table used to keep all channel info
     */
    public static void createTable(SQLiteDatabase db) {

        // IF NOT EXISTS turns this statement into a no-op when the table is already present. The
        // composite primary key lets the same channel _id be stored once for each epg_version.
        db.execSQL("CREATE TABLE IF NOT EXISTS channel "
                + "( _id INTEGER NOT NULL , "
                + "epg_version INTEGER NOT NULL , "
                + "name TEXT , "
                + "description TEXT , "
                + "call_letter TEXT , "
                + "channel_number INTEGER , "
                + "epg_id INTEGER , "
                + "is_active INTEGER , "
                + "is_playback INTEGER , "
                + "is_restarttv INTEGER , "
                + "is_startover INTEGER , "
                + "is_cdn_enabled INTEGER , "
                + "provider_channel TEXT , "
                + "lxd_channel TEXT , "
                + "is_dvr INTEGER , "
                + "logo_url TEXT , "
                + "icon_url TEXT , "
                + "default_language_orders TEXT , "
                + "is_pvr_manageable INTEGER , "
                + "is_pvr_playback INTEGER , "
                + "deviceType_is_playback TEXT , "
                + "devicetypes_is_startover TEXT , "
                + "epg_status INTEGER , "
                + " PRIMARY KEY  ( _id, epg_version ) "
                + " ) ");

        // Plain CREATE INDEX has no IF NOT EXISTS, so a second createTable on the same database
        // throws here even though the table statement above succeeded.
        db.execSQL("CREATE INDEX " +
                        "channel_table_index" + " ON " +
                        "channel" + " ( " +
                        "_id" + ", " + "epg_version" +
                        " ) "
        );

        // Indexing _id alone serves lookups by channel id across every epg_version.
        db.execSQL("CREATE INDEX " +
                "channel_id_table_index" + " ON " +
                "channel" + " ( " +
                "_id" + " ) "
        );

    }

    /**
     * In SQLite, dropping a table also drops its indexes, so the DROP INDEX lines normally find
     * nothing; IF EXISTS keeps them from failing.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS channel");

        db.execSQL("DROP INDEX IF EXISTS channel_table_index");
        db.execSQL("DROP INDEX IF EXISTS channel_id_table_index");
    }

    /**
     * Null until getChannelColumns runs once, and the finished projection string afterwards;
     * concurrent first calls each build an identical string.
     */
    private static String channelColumnsCache;

    public static String getChannelColumns() {
        if (channelColumnsCache == null) {
            StringBuilder channelColumns = new StringBuilder();
            String[] columns = {
                    "_id",
                    "epg_version",
                    "name",
                    "description",
                    "call_letter",
                    "channel_number",
                    "epg_id",
                    "is_active",
                    "is_playback",
                    "is_restarttv",
                    "is_startover",
                    "is_cdn_enabled",
                    "provider_channel",
                    "lxd_channel",
                    "is_dvr",
                    "logo_url",
                    "icon_url",
                    "default_language_orders",
                    "is_pvr_manageable",
                    "is_pvr_playback",
                    "deviceType_is_playback",
                    "devicetypes_is_startover"
            };

            // put all the columns in the project
            int lastIndex = columns.length - 1;
            // Each column c becomes "channel.c AS channel_c", e.g. "_id" gives "channel._id AS
            // channel__id", with a double underscore because the name itself starts with one.
            for (int i = 0; i < columns.length; i++) {
                channelColumns.append("channel");
                channelColumns.append(".");
                channelColumns.append(columns[i]);
                channelColumns.append(" AS ");
                channelColumns.append("channel");
                channelColumns.append("_");
                channelColumns.append(columns[i]);
                // The separator is added only between entries, so the result has no trailing
                // comma.
                if (i != lastIndex) {
                    channelColumns.append(", ");
                }
            }
            channelColumnsCache = channelColumns.toString();
        }
        return channelColumnsCache;
    }

    /**
     * Returns the default values of a channel row as a comma separated SQL list
     */
    public static String getDefaultValueList() {
        StringBuilder values = new StringBuilder();

        // Positions match getChannelColumns: _id -1, epg_version 0, text columns as quoted
        // literals, and "null" for channel_number, epg_id and the remaining text fields; the list
        // is rebuilt on each call and never cached.
        String[] valueArray = new String[] {
                String.valueOf(-1L),
                String.valueOf(0),
                "'name'",
                "'description'",
                "'call_letter'",
                "null",
                "null",
                String.valueOf(1),
                String.valueOf(1),
                String.valueOf(0),
                String.valueOf(0),
                String.valueOf(0),
                "null",
                "null",
                String.valueOf(1),
                "'logo_url'",
                "'icon_url'",
                "'default_language_orders'",
                String.valueOf(0),
                String.valueOf(0),
                "null",
                "null"
        };

        int maxIndex = valueArray.length - 1;
        // Joins the 22 literals with ", " and leaves no separator after the last one.
        for (int count = 0; count < valueArray.length; count++) {
            values.append(valueArray[count]);
            if (count < maxIndex) {
                values.append(", ");
            }
        }
        return values.toString();
    }

}
