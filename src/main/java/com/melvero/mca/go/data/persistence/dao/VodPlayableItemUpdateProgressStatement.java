/*
 * Shared by Room across calls so the UPDATE is compiled once; binding progress 40 and id 1234 sets
 * progressD2p to 40 on row 1234 alone, and an id with no row changes nothing.
 */
package com.melvero.mca.go.data.persistence.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

/**
 * Sets the download progress of one row: progress first, then the id.
 */
final class VodPlayableItemUpdateProgressStatement extends SharedSQLiteStatement {
  final VodPlayableItemDao __vodPlayableItemDao;

  VodPlayableItemUpdateProgressStatement(VodPlayableItemDao vodPlayableItemDao, RoomDatabase database) {
    super(database);
    this.__vodPlayableItemDao = vodPlayableItemDao;
  }

  @Override
  public final String createQuery() {
    return "UPDATE VoDPlayableItem SET progressD2p = ? WHERE id = ?";
  }
}
