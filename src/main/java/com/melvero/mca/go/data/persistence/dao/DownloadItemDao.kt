/*
 * Room DAO for the downloads table of VodPlayableItem rows, adding list, delete and progress
 * queries on top of BaseDao.
 */
package com.melvero.mca.go.data.persistence.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.melvero.mca.go.common.playable.VodPlayableItem

@Dao
interface DownloadItemDao : BaseDao<VodPlayableItem> {

    /**
     * The order string is bound as a query parameter, not inserted into the SQL text.
     */
    @Query("SELECT * FROM downloads ORDER BY :order")
    fun getItemsByQuery(order: String): List<VodPlayableItem>

    @Query("DELETE FROM downloads")
    fun deleteAll()

    /**
     * Removes only the row with this id. If no row matches, nothing is deleted.
     */
    @Query("DELETE FROM downloads WHERE id = :downloadItemId")
    fun delete(downloadItemId: Long)

    /**
     * Sets the stored progress of a single item, found by its id.
     */
    @Query("UPDATE VoDPlayableItem SET progressD2p = :progress WHERE id = :downloadItemId")
    fun updateProgress(downloadItemId: Long, progress: Int)
}
