/*
 * Builds the open helper Room uses for the download database: createOpenHelper wraps a
 * RoomOpenHelper delegate, which creates, drops, opens and checks the single VoDPlayableItem
 * table, inside the SQLite helper made by the configuration's factory. The invalidation tracker
 * watches only that table, so observers learn of every write to it. clearAllTables empties the
 * same table off the main thread and then compacts the file. downloadsDao builds one
 * VodPlayableItemDao on first use and returns that same instance afterwards, so every caller
 * shares its statements.
 */
package com.melvero.mca.go.data.persistence;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Callback;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.RoomOpenHelper.Delegate;
import android.arch.persistence.room.util.TableInfo;
import android.arch.persistence.room.util.TableInfo.Column;
import android.arch.persistence.room.util.TableInfo.ForeignKey;
import android.arch.persistence.room.util.TableInfo.Index;

import com.melvero.mca.go.data.persistence.dao.DownloadItemDao;
import com.melvero.mca.go.data.persistence.dao.VodPlayableItemDao;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of DownloadDatabase, which Room.databaseBuilder loads by name: it
 * creates the VoDPlayableItem table of version 4, checks the table after each migration and
 * hands out the DAO.
 */
public final class DownloadDatabase_Impl extends DownloadDatabase {
  /**
   * Volatile so a thread that skips the lock in downloadsDao still sees a fully built DAO once
   * another thread has stored it.
   */
  private volatile DownloadItemDao _downloadItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version; Room compares the hash passed after the delegate with the one
    // stored in room_master_table to tell whether the schema on disk matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns cover the item plus its embedded download info (the D2p columns,
        // progressUpdating, uxReference and trackId); id alone is the primary key, and each NOT
        // NULL column, having no default, must get a value on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VoDPlayableItem` (`id` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `title` TEXT, `seriesTitle` TEXT, `ageRating` TEXT, `description` TEXT, `duration` INTEGER NOT NULL, `movieType` INTEGER, `aftdQualities` INTEGER NOT NULL, `medias` TEXT, `trailers` TEXT, `subtitles` TEXT, `distributor` TEXT, `commercializationType` INTEGER, `transparentProviderType` INTEGER, `providerId` INTEGER NOT NULL, `sourceProductType` INTEGER NOT NULL, `sourceProductId` INTEGER NOT NULL, `defaultLanguageOrders` TEXT, `userQuality` INTEGER NOT NULL, `coverImageUrl` TEXT, `landscapeImageUrl` TEXT, `editorialImageUrl` TEXT, `expirationDate` INTEGER NOT NULL, `licenseEnd` INTEGER NOT NULL, `closingCreditsStartTime` INTEGER NOT NULL, `itemType` INTEGER, `deviceTypesIsPlayback` TEXT, `pathD2p` TEXT, `sizeD2p` REAL, `subtitleD2p` TEXT, `audioD2p` TEXT, `videoD2p` TEXT, `progressD2p` INTEGER, `progressUpdating` INTEGER, `created_dateD2p` INTEGER, `licence_dateD2p` INTEGER, `error_messageD2p` TEXT, `stateD2p` TEXT, `statesD2p` TEXT, `uxReference` TEXT, `trackId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one stored hash row, however many times
        // the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6a530804c7fab8e80d53f82c6e087acf\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the item table is dropped; room_master_table is not touched here.
        _db.execSQL("DROP TABLE IF EXISTS `VoDPlayableItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was added to the builder, and then the loop is
        // skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are set before user callbacks run, so a callback
        // that queries or observes the table finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, whether it is NOT NULL and its position in the
        // primary key, 0 meaning not part of it; id at position 1 is the whole key.
        final HashMap<String, TableInfo.Column> _columnsVoDPlayableItem = new HashMap<String, TableInfo.Column>(44);
        _columnsVoDPlayableItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVoDPlayableItem.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("seasonNumber", new TableInfo.Column("seasonNumber", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("episodeNumber", new TableInfo.Column("episodeNumber", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("seriesTitle", new TableInfo.Column("seriesTitle", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("ageRating", new TableInfo.Column("ageRating", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("movieType", new TableInfo.Column("movieType", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("aftdQualities", new TableInfo.Column("aftdQualities", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("medias", new TableInfo.Column("medias", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("trailers", new TableInfo.Column("trailers", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("subtitles", new TableInfo.Column("subtitles", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("distributor", new TableInfo.Column("distributor", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("commercializationType", new TableInfo.Column("commercializationType", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("transparentProviderType", new TableInfo.Column("transparentProviderType", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("providerId", new TableInfo.Column("providerId", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("sourceProductType", new TableInfo.Column("sourceProductType", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("sourceProductId", new TableInfo.Column("sourceProductId", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("defaultLanguageOrders", new TableInfo.Column("defaultLanguageOrders", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("userQuality", new TableInfo.Column("userQuality", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("coverImageUrl", new TableInfo.Column("coverImageUrl", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("landscapeImageUrl", new TableInfo.Column("landscapeImageUrl", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("editorialImageUrl", new TableInfo.Column("editorialImageUrl", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("expirationDate", new TableInfo.Column("expirationDate", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("licenseEnd", new TableInfo.Column("licenseEnd", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("closingCreditsStartTime", new TableInfo.Column("closingCreditsStartTime", "INTEGER", true, 0));
        _columnsVoDPlayableItem.put("itemType", new TableInfo.Column("itemType", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("deviceTypesIsPlayback", new TableInfo.Column("deviceTypesIsPlayback", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("pathD2p", new TableInfo.Column("pathD2p", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("sizeD2p", new TableInfo.Column("sizeD2p", "REAL", false, 0));
        _columnsVoDPlayableItem.put("subtitleD2p", new TableInfo.Column("subtitleD2p", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("audioD2p", new TableInfo.Column("audioD2p", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("videoD2p", new TableInfo.Column("videoD2p", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("progressD2p", new TableInfo.Column("progressD2p", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("progressUpdating", new TableInfo.Column("progressUpdating", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("created_dateD2p", new TableInfo.Column("created_dateD2p", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("licence_dateD2p", new TableInfo.Column("licence_dateD2p", "INTEGER", false, 0));
        _columnsVoDPlayableItem.put("error_messageD2p", new TableInfo.Column("error_messageD2p", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("stateD2p", new TableInfo.Column("stateD2p", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("statesD2p", new TableInfo.Column("statesD2p", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("uxReference", new TableInfo.Column("uxReference", "TEXT", false, 0));
        _columnsVoDPlayableItem.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0));
        // The table has no foreign keys or indices, so both sets are empty and the existing table
        // must have none either for the check to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoDPlayableItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoDPlayableItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoDPlayableItem = new TableInfo("VoDPlayableItem", _columnsVoDPlayableItem, _foreignKeysVoDPlayableItem, _indicesVoDPlayableItem);
        // TableInfo.read takes the schema SQLite reports for the existing table; equality compares
        // columns, foreign keys and indices, so a migration that leaves any column type,
        // nullability or key position different fails here.
        final TableInfo _existingVoDPlayableItem = TableInfo.read(_db, "VoDPlayableItem");
        if (! _infoVoDPlayableItem.equals(_existingVoDPlayableItem)) {
          // Throwing stops the database from opening, with both schemas in the message so the
          // mismatching column can be found in the log.
          throw new IllegalStateException("Migration didn't properly handle VoDPlayableItem(com.melvero.mca.go.common.playable.VodPlayableItem).\n"
                  + " Expected:\n" + _infoVoDPlayableItem + "\n"
                  + " Found:\n" + _existingVoDPlayableItem);
        }
      }
    }, "6a530804c7fab8e80d53f82c6e087acf", "6a530804c7fab8e80d53f82c6e087acf");
    // The file name comes from the configuration; a null name makes SupportSQLiteOpenHelper open
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the SQLite implementation, which calls the callback
    // above on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only VoDPlayableItem is tracked, so observed queries refresh after any write to that table
    // and to nothing else.
    return new InvalidationTracker(this, "VoDPlayableItem");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Without setTransactionSuccessful, endTransaction would roll the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VoDPlayableItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes pending pages into the main file before VACUUM rebuilds it,
      // so the freed space can actually be reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside an open transaction, so the step is skipped when the caller
      // still holds one, as in a call nested inside another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadItemDao downloadsDao() {
    // The unlocked read serves every call after the first; the second check inside the lock keeps
    // two racing threads from each building a DAO.
    if (_downloadItemDao != null) {
      return _downloadItemDao;
    } else {
      synchronized(this) {
        if(_downloadItemDao == null) {
          _downloadItemDao = new VodPlayableItemDao(this);
        }
        return _downloadItemDao;
      }
    }
  }
}
