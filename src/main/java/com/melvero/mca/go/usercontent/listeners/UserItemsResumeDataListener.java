package com.melvero.mca.go.usercontent.listeners;

import android.util.LongSparseArray;

import com.melvero.mca.gvpclient.model.ItemResumeData;

/**
 * Told the user's item resume points (keyed by item id) or that they could not be loaded.
 */
public interface UserItemsResumeDataListener {
	void onUserItemsResumeDataSuccess(LongSparseArray<ItemResumeData> resumeDataArray);

	void onUserItemsResumeDataFailed();
}
