package com.melvero.mca.go.data.persistence.dao

import androidx.room.Dao
import androidx.room.Query
import com.melvero.mca.go.common.model.VoDPlayableItem

@Dao
interface DownloadItemDao : BaseDao<VoDPlayableItem> {

    @Query("SELECT * FROM downloads ORDER BY :order")
    fun fetchItems(order: String): List<VoDPlayableItem>

    @Query("DELETE FROM downloads")
    fun deleteAll()

    /**
     * When no row has this id, nothing is deleted.
     */
    @Query("DELETE FROM downloads WHERE id = :downloadItemId")
    fun delete(downloadItemId: Long)
}
