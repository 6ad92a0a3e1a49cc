package com.melvero.mca.gvpclient.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tables of the schema that the other tables' helpers don't drop.
 */
public class LegacyTables {

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS streams");
	}
}
