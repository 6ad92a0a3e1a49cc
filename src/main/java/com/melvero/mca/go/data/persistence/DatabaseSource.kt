package com.melvero.mca.go.data.persistence

/**
 * Interface to implement the methods needed to use a database
 */
interface DatabaseSource<T> {
    /**
     * Inserts the [downloadItem] to be used by the DAO, at this point, this should be a [VodPlayableItem]
     */
    fun insert(downloadItem: T): Long

    /**
     * returns a list with the items found in the database
     */
    fun fetchItems(): List<T>

    /**
     * Removes a provided [downloadItemId] element, if exist deletes it from the database
     */
    fun remove(downloadItemId: Long)

    /**
     * Removes all the elements from the database, resetting it
     */
    fun removeAll()

    /**
     * Updates the [downloadItem] provided an returns true when it did correctly
     */
    fun update(downloadItem: T): Boolean
}
