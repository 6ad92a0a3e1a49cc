/*
 * Removes the pvrrecording table and its two indexes, and builds SQL text for reading and seeding
 * recording rows. The table itself is created in McaDatabaseHelper.onCreate.
 * getPvrRecordingColumns gives an aliased projection, kept after the first call.
 * getDefaultValueList gives a 22-entry placeholder row in the same column order.
 */
package com.melvero.mca.gvpclient.database;

import android.database.sqlite.SQLiteDatabase;

public final class PvrRecordingTable {

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS pvrrecording");
        db.execSQL("DROP INDEX IF EXISTS pvr_schedule_id_index");
        db.execSQL("DROP INDEX IF EXISTS pvr_state_index");
    }

    /**
     * Null until getPvrRecordingColumns runs once, then holds the finished projection.
     */
    private static String projectionCache = null;

    public static String getPvrRecordingColumns() {
        if (projectionCache == null) {
            StringBuilder sb = new StringBuilder();
            // The trailing comma after the last column is legal in a Java array initializer and
            // adds no element, leaving 22 columns.
            String[] columns = {
                    "_id",
                    "schedule_id",
                    "state",
                    "type",
                    "last_modified",
                    "conflicted",
                    "hierarchy",
                    "parent_id",
                    "channel_id",
                    "program_id",
                    "program_name",
                    "start_time",
                    "end_time",
                    "duration",
                    "channel_ref_id",
                    "series_id",
                    "season_number",
                    "is_protected",
                    "delete_time",
                    "trackId",
                    "uxReference",
                    "ageRating",
            };
            // Each column c becomes "pvrrecording.c AS pvrrecording_c", e.g. "state" gives
            // "pvrrecording.state AS pvrrecording_state".
            for (int i = 0; i < columns.length; i++) {
                sb.append("pvrrecording");
                sb.append(".");
                sb.append(columns[i]);
                sb.append(" AS ");
                sb.append("pvrrecording");
                sb.append("_");
                sb.append(columns[i]);
                if (i != (columns.length - 1)) {
                    sb.append(", ");
                }
            }
            projectionCache = sb.toString();
        }
        return projectionCache;
    }

    public static String getDefaultValueList() {
        StringBuilder sb = new StringBuilder();
        // Positions follow getPvrRecordingColumns: _id and schedule_id are "null", numeric fields
        // such as state and type are "0", and the three trailing text columns are "null".
        String[] vals = new String[] {
                "null",
                "null",
                "0",
                "0",
                "null",
                "0",
                "0",
                "null",
                "0",
                "0",
                "null",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "null",
                "null",
                "null"
        };
        // num always equals i, so ", " is written after every value except the last.
        int num = 0;
        for (int i = 0; i < vals.length; i++) {
            sb.append(vals[i]);
            if (num < (vals.length - 1)) {
                sb.append(", ");
            }
            num++;
        }
        return sb.toString();
    }

}
