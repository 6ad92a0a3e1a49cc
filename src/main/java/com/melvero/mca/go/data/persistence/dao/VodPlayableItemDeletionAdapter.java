/*
 * A Room deletion adapter that removes VoDPlayableItem rows by id: createQuery supplies the DELETE
 * statement and bind fills in each item's id.
 */
package com.melvero.mca.go.data.persistence.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.melvero.mca.go.common.playable.VodPlayableItem;

final class VodPlayableItemDeletionAdapter extends EntityDeletionOrUpdateAdapter<VodPlayableItem> {
  final VodPlayableItemDao __vodPlayableItemDao;

  VodPlayableItemDeletionAdapter(VodPlayableItemDao vodPlayableItemDao,
      RoomDatabase database) {
    super(database);
    this.__vodPlayableItemDao = vodPlayableItemDao;
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `VoDPlayableItem` WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, VodPlayableItem value) {
    // itemId fills the only placeholder, so every other field of the item is ignored when choosing
    // the row.
    stmt.bindLong(1, value.itemId);
  }
}
