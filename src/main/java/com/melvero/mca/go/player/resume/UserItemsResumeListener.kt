/*
 * Picks one item's entry out of the user's full resume map and reports it to the
 * GetResumeDataListener.
 */
package com.melvero.mca.go.player.resume

import android.util.LongSparseArray
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.usercontent.listeners.UserItemsResumeDataListener
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem

class UserItemsResumeListener(private val manager: GetResumeDataListener, private val item: VodPlayableItem) : UserItemsResumeDataListener {
    override fun onUserItemsResumeDataSuccess(userResumeDataArray: LongSparseArray<ItemResumeData>) {
        // LongSparseArray.get returns null when the item has no entry, so the listener then
        // receives a null ResumeItem.
        val data = userResumeDataArray.get(item.itemId)
        manager.onResumeDataSuccess(data as ResumeItem?)
    }

    override fun onUserItemsResumeDataFailed() {
        manager.onResumeDataFailed("GetUserItemsResumeData", null)
    }

}
