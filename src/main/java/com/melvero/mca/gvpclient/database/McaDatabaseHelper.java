/*
 * Opens the app's "mcago.db" SQLite file and builds or rebuilds its whole schema. SQLiteOpenHelper
 * calls onConfigure first, then onCreate on a new file, or onUpgrade/onDowngrade when the stored
 * version differs from DATABASE_VERSION. Both upgrade and downgrade go to resetDatabase. That
 * method clears the app cache directory, drops every table, index and view through the table
 * classes and direct statements, and reruns onCreate, so existing rows are discarded instead of
 * migrated. The Context is held only through a weak reference, and cache clearing is skipped once
 * it has been collected.
 */
package com.melvero.mca.gvpclient.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.lang.ref.WeakReference;

public class McaDatabaseHelper extends SQLiteOpenHelper {

    private static final String logTag = "e";

    /**
     * Changing this number makes existing installs run onUpgrade or onDowngrade, which wipes and
     * recreates all data.
     */
    private static final int DATABASE_VERSION = 24;
    private static final String DATABASE_NAME = "mcago.db";

    /**
     * The helper does not keep the Context alive; get() may return null, and clearCacheDir checks
     * for that.
     */
    private WeakReference<Context> contextRef = new WeakReference<Context>(null);


    public McaDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Both settings apply only on API 11 and later; older releases keep SQLite's default
        // journaling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
            db.execSQL("PRAGMA read_uncommitted = true;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A failure at any step ends creation at that point and is rethrown. The tables and
        // views after it are not built, and onCreate does not return normally.
        try {

            // ChannelTable uses IF NOT EXISTS, but ProgramTable.createTable does not, so an
            // existing program table throws there and reaches the catch below.
            ChannelTable.createTable(db);

            ProgramTable.createTable(db);

            //Stream
            db.execSQL("CREATE TABLE IF NOT EXISTS streams " +
                    "( _id INTEGER NOT NULL , "
                    + "channel_id INTEGER NOT NULL , "
                    + "url TEXT , "
                    + "quality INTEGER , "
                    + "type INTEGER , "
                    + "epg_version INTEGER NOT NULL , "
                    + " PRIMARY KEY  ( _id, channel_id, epg_version ) "
                    + " ) ");

            // Like the other CREATE INDEX statements here, this one has no IF NOT EXISTS, so it
            // throws if the index is already present.
            db.execSQL("CREATE INDEX stream_table_channel_id_index ON streams ( channel_id ) ");


            //SubscribedChannel
            db.execSQL("CREATE TABLE IF NOT EXISTS subscribedChannel ( "
                    + "_id INTEGER  PRIMARY KEY "
                    + " ) ");

            //Favorite
            db.execSQL("CREATE TABLE IF NOT EXISTS favorites ( "
                    + "_id INTEGER  PRIMARY KEY "
                    + " ) ");

            //Last Channel Viewed
            db.execSQL("CREATE TABLE IF NOT EXISTS lastviewedchannel ( "
                    + "_id INTEGER  PRIMARY KEY , "
                    + "channel_id INTEGER "
                    + " ) ");
            //PVR Recordings
            db.execSQL("CREATE TABLE IF NOT EXISTS pvrrecording ( " + "_id TEXT  PRIMARY KEY , "
                    + "schedule_id INTEGER NOT NULL , "
                    + "state INTEGER , "
                    + "type INTEGER , "
                    + "last_modified INTEGER , "
                    + "conflicted INTEGER , "
                    + "hierarchy INTEGER , "
                    + "parent_id TEXT , "
                    + "channel_id INTEGER , "
                    + "program_id INTEGER , "
                    + "program_name TEXT , "
                    + "start_time INTEGER , "
                    + "end_time INTEGER , "
                    + "duration INTEGER , "
                    + "channel_ref_id INTEGER , "
                    + "series_id INTEGER , "
                    + "season_number INTEGER , "
                    + "is_protected INTEGER , "
                    + "delete_time INTEGER , "
                    + "trackId TEXT , "
                    + "uxReference TEXT , "
                    + "ageRating TEXT "
                    + " ) ");
            db.execSQL("CREATE INDEX pvr_schedule_id_index ON pvrrecording ( " +
                    "schedule_id" + " ) ");
            db.execSQL("CREATE INDEX pvr_state_index ON pvrrecording ( " +
                    "state" + " ) ");

            db.execSQL("CREATE TABLE IF NOT EXISTS paginated_requests ( "
                    + "_id TEXT NOT NULL PRIMARY KEY , "
                    + "datetime INTEGER "
                    + " ) ");

            String text = "[onCreate] finish create table " + db;

            // Views are built last, after every table exists.
            EPGDBProvider.createViews(db);
            String viewsText = "[onCreate] finish create views " + db;

        } catch (Exception e) {
            String text = "[onCreate] Exception creating db " + e.getMessage() ;
            // Wrapping in an unchecked exception lets it pass out of the SQLiteOpenHelper
            // callback; the cause is kept for the stack trace.
            throw new RuntimeException(text, e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change in either direction takes the same drop-and-recreate path.
        resetDatabase(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        resetDatabase(db, oldVersion, newVersion);
    }

    /**
     * Returns true only if every regular file beneath the path was deleted. A directory's own
     * entry is never deleted, only the files under it, so directories remain.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        boolean bResult = true;
        String text = "deleteFile " + fileOrDirectory.getAbsolutePath();
        System.out.println(text);

        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                // Recursion continues after a failure; once bResult becomes false it stays false.
                if(deleteRecursively((new File(fileOrDirectory, children[i]))) && bResult)
                    bResult = true;
                else
                    bResult = false;
            }
        }else{
            bResult = fileOrDirectory.delete();
        }
        return bResult;
    }

    // Drops every table and view and recreates them whenever the version changes
    private void resetDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion != newVersion) {

            // The cache is cleared before the drops; if the weak reference is empty, clearCacheDir
            // does nothing and the schema reset still runs.
            clearCacheDir(contextRef.get());

            ChannelTable.dropTable(db);

            ProgramTable.dropTable(db);
            
            LegacyTables.dropTable(db);

            db.execSQL("DROP TABLE IF EXISTS subscribedChannel");
            db.execSQL("DROP TABLE IF EXISTS favorites");
            db.execSQL("DROP TABLE IF EXISTS lastviewedchannel");

            // pvrrecording is created inline in onCreate but dropped through PvrRecordingTable,
            // which also removes its two indexes.
            PvrRecordingTable.dropTable(db);

            db.execSQL("DROP TABLE IF EXISTS paginated_requests");

            EPGDBProvider.dropViews(db);

            // onCreate rebuilds everything on the same connection; any failure there surfaces as
            // the RuntimeException thrown by onCreate.
            onCreate(db);
        }

    }

    private static void clearCacheDir(Context context){
        if (context != null){
            File cacheDir = context.getApplicationContext().getCacheDir();
            if (cacheDir.exists()) {
                String[] children = cacheDir.list();
                for (String aChildren : children) {
                    // Only a top-level entry named "lib" is kept; every other child of the cache
                    // directory is passed to deleteRecursively.
                    if (!aChildren.equals("lib")) {
                        deleteRecursively(new File(cacheDir, aChildren));
                    }
                }
            }
        }
    }

}
