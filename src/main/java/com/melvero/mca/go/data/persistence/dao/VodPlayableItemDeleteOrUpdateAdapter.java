/*
 * Turns a VodPlayableItem into an UPDATE of its row for Room's update path, borrowing another
 * adapter's binding instead of keeping its own. With OR ABORT, a constraint conflict, such as
 * setting id to one another row already has, stops the statement and undoes its changes.
 */
package com.melvero.mca.go.data.persistence.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.melvero.mca.go.common.playable.VodPlayableItem;

/**
 * Rewrites the whole row of an item, found by its id. The 44 columns are bound exactly as the
 * insertion adapter binds them; the id of the WHERE clause comes last.
 */
final class VodPlayableItemDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<VodPlayableItem> {
  final VodPlayableItemDao __vodPlayableItemDao;
  /**
   * Used here only for its bind, which fills placeholders 1 to 44 in the column order of the SET
   * clause.
   */
  private final VodPlayableItemInsertionAdapter columns;

  VodPlayableItemDeleteOrUpdateAdapter(VodPlayableItemDao vodPlayableItemDao,
      RoomDatabase database) {
    super(database);
    this.__vodPlayableItemDao = vodPlayableItemDao;
    this.columns = new VodPlayableItemInsertionAdapter(vodPlayableItemDao, database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `VoDPlayableItem` SET `id` = ?,`seriesId` = ?,`seasonNumber` = ?,`episodeNumber` = ?,`title` = ?,`seriesTitle` = ?,`ageRating` = ?,`description` = ?,`duration` = ?,`movieType` = ?,`aftdQualities` = ?,`medias` = ?,`trailers` = ?,`subtitles` = ?,`distributor` = ?,`commercializationType` = ?,`transparentProviderType` = ?,`providerId` = ?,`sourceProductType` = ?,`sourceProductId` = ?,`defaultLanguageOrders` = ?,`userQuality` = ?,`coverImageUrl` = ?,`landscapeImageUrl` = ?,`editorialImageUrl` = ?,`expirationDate` = ?,`licenseEnd` = ?,`closingCreditsStartTime` = ?,`itemType` = ?,`deviceTypesIsPlayback` = ?,`pathD2p` = ?,`sizeD2p` = ?,`subtitleD2p` = ?,`audioD2p` = ?,`videoD2p` = ?,`progressD2p` = ?,`progressUpdating` = ?,`created_dateD2p` = ?,`licence_dateD2p` = ?,`error_messageD2p` = ?,`stateD2p` = ?,`statesD2p` = ?,`uxReference` = ?,`trackId` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, VodPlayableItem value) {
    columns.bind(stmt, value);
    // Placeholder 45 is the WHERE id, one past the 44 column placeholders; if the column count
    // changes, this index must move with it.
    stmt.bindLong(45, value.itemId);
  }
}
