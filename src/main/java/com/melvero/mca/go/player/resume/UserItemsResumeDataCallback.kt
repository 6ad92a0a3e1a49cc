package com.melvero.mca.go.player.resume

import android.util.LongSparseArray
import com.melvero.mca.go.usercontent.listeners.UserItemsResumeDataListener
import com.melvero.mca.gvpclient.model.ItemResumeData

/**
 * Throwaway listener of a reload whose result only the registered listeners need.
 */
class UserItemsResumeDataCallback : UserItemsResumeDataListener {
    override fun onUserItemsResumeDataSuccess(resumeDataArray: LongSparseArray<ItemResumeData>) { }

    override fun onUserItemsResumeDataFailed() { }
}
