package com.melvero.mca.gvpclient.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The views of the EPG database: each programme with the recording of it, if any, in the
 * aliased columns of ProgramTable and PvrRecordingTable.
 */
public class EPGDBProvider {

	public static final String PROGRAM_RECORDING_VIEW = "program_recording";

	public static void createViews(SQLiteDatabase db) {
		db.execSQL("CREATE VIEW IF NOT EXISTS " + PROGRAM_RECORDING_VIEW + " AS SELECT "
				+ ProgramTable.getProgramColumns() + ", " + PvrRecordingTable.getPvrRecordingColumns()
				+ " FROM program LEFT JOIN pvrrecording ON program.epg_program_id = pvrrecording.program_id"
				+ " AND program.channel_id = pvrrecording.channel_id");
	}

	public static void dropViews(SQLiteDatabase db) {
		db.execSQL("DROP VIEW IF EXISTS " + PROGRAM_RECORDING_VIEW);
	}
}
