/*
 * A reusable single-row DELETE shared through SharedSQLiteStatement, so the query is compiled
 * once; the caller binds the id at placeholder 1, and an id with no row deletes nothing.
 */
package com.melvero.mca.go.data.persistence.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

/**
 * Deletes one row by id, bound by the caller.
 */
final class VodPlayableItemDeleteStatement extends SharedSQLiteStatement {
  final VodPlayableItemDao __vodPlayableItemDao;

  VodPlayableItemDeleteStatement(VodPlayableItemDao vodPlayableItemDao, RoomDatabase database) {
    super(database);
    this.__vodPlayableItemDao = vodPlayableItemDao;
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM VoDPlayableItem WHERE id = ?";
  }
}
