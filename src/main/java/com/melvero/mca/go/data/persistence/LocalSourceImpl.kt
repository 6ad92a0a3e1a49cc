package com.melvero.mca.go.data.persistence

import com.melvero.mca.go.common.playable.VodPlayableItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Contract to implement the [LocalSource]
 */
class LocalSourceImpl(
        private val database: DownloadDatabase, internal val bgDispatcher: CoroutineContext) : LocalSource {

    companion object {
        /**
         * Simple name of this class
         */
        internal val tag = LocalSourceImpl::class.java.simpleName
    }

    /**
     * Inserts the [downloadItem] into the database
     */
    override fun insert(downloadItem: VodPlayableItem): Long = runBlocking {
        // runBlocking makes the caller wait for the result, while the DAO call itself runs on
        // bgDispatcher, off the calling thread.
        GlobalScope.async(bgDispatcher) {
            insertIntoDB(downloadItem)
        }.await()
    }

    /**
     * Updates the passed [downloadItem] into the database
     */
    override fun update(downloadItem: VodPlayableItem): Boolean = runBlocking {
        // The DAO returns the number of rows updated, so this is true only when exactly one row
        // matched and false when the item is not stored.
        GlobalScope.async(bgDispatcher) {
            updateDB(downloadItem)
        }.await()
    } == 1

    /**
     * Tries to fetch items from database and returns a collection with the items
     */
    override fun fetchItems(): List<VodPlayableItem> = runBlocking {
        // The whole list is loaded into memory; an empty table gives an empty list.
        GlobalScope.async(bgDispatcher) {
            fetchItemsFromDB()
        }.await()
    }

    /**
     * Executes the remove method for the downloaded item with id [downloadItemId] in the database
     */
    override fun remove(downloadItemId: Long) = runBlocking {
        GlobalScope.async(bgDispatcher) {
            deleteFromDB(downloadItemId)
        }.await()
    }

    /**
     * Removes all the downloaded items from the database, resetting it
     */
    override fun removeAll() = runBlocking {
        GlobalScope.async(bgDispatcher) {
            deleteFromDB()
        }.await()
    }

    /**
     * Stores the [progress] of the downloaded item with id [downloadItemId]
     */
    override fun updateProgress(downloadItemId: Long, progress: Int) = runBlocking {
        GlobalScope.async(bgDispatcher) {
            database.downloadsDao().updateProgress(downloadItemId, progress)
        }.await()
    }

    //region Private methods

    /**
     * Inserts the new downloadItem into the database
     */
    internal fun insertIntoDB(downloadItem: VodPlayableItem): Long = database.downloadsDao().insert(downloadItem)

    /**
     * Updates the inner database when it's called
     */
    internal fun updateDB(downloadItem: VodPlayableItem): Int = database.downloadsDao().update(downloadItem)

    /**
     * Executes the delete method in the Dao for the item [downloadItemId]
     */
    internal fun deleteFromDB(downloadItemId: Long) = database.downloadsDao().delete(downloadItemId)

    /**
     * Executes the deleteAll method
     */
    internal fun deleteFromDB() = database.downloadsDao().deleteAll()

    /**
     * Tries to get all the items from the inner db
     */
    private fun fetchItemsFromDB(): List<VodPlayableItem> {
        return database.downloadsDao().getItemsByQuery("created_dateD2p")
    }
    //endregion
}
