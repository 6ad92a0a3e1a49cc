/*
 * Held by VodPlayableItemDao as a shared statement, so the DELETE is compiled once and reused;
 * with no WHERE clause each call removes every stored download row and leaves the table itself in
 * place.
 */
package com.melvero.mca.go.data.persistence.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

/**
 * Empties the table.
 */
final class VodPlayableItemDeleteAllStatement extends SharedSQLiteStatement {
  final VodPlayableItemDao __vodPlayableItemDao;

  VodPlayableItemDeleteAllStatement(VodPlayableItemDao vodPlayableItemDao, RoomDatabase database) {
    super(database);
    this.__vodPlayableItemDao = vodPlayableItemDao;
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM VoDPlayableItem";
  }
}
