/*
 * Handles the reply to the item resume list request: it swaps a new cache into ResumeDataManager,
 * stamps it with the key the request used, fills it and then answers the listener from it; a
 * failure is reported through the manager instead.
 */
package com.melvero.mca.go.player.resume

import android.util.LongSparseArray
import com.melvero.mca.go.usercontent.listeners.UserItemsResumeDataListener
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Request Listener del Fetch de los Resume de los items del usuario
 */
class ItemResumeListRequestListener(private val listener: UserItemsResumeDataListener, private val resumeKey: Long) : GvpRequestListener<GVPPaginatedList<ItemResumeData>>() {
    override fun onGvpSuccess(list: GVPPaginatedList<ItemResumeData>?) {

        ResumeDataManager.itemResumeDataTimestamp = resumeKey
        ResumeDataManager.itemResumeDataArray = LongSparseArray()

        // A null page leaves the new cache empty.
        list?.list?.forEach{ ResumeDataManager.itemResumeDataArray?.put(it.itemId.toLong(), it)}

        ResumeDataManager.getItemResumeData(listener)
    }

    override fun onGvpFailure(exception: GvpException) {
        ResumeDataManager.notifyOnFailureItemResumeDataListeners(listener)

    }
}
