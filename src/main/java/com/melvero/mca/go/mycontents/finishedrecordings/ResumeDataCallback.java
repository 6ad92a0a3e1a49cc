/*
 * Bridges the resume-data request to the rented-items page, keeping the item list it was created
 * with. Both outcomes end in showRentedItems, so the list is shown even when resume data cannot be
 * fetched.
 */
package com.melvero.mca.go.mycontents.finishedrecordings;

import android.util.LongSparseArray;

import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener;
import com.melvero.mca.gvpclient.model.ResumeData;

import java.util.List;

final class ResumeDataCallback implements UserResumeDataListener {
	
	final TransactionalFragment fragment;
	final List items;

	ResumeDataCallback(TransactionalFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	/**
	 * @see com.melvero.mca.go.usercontent.listeners.UserResumeDataListener#onUserResumeDataFailed()
	 */
	@Override
	public final void onUserResumeDataFailed() {
		// On failure the items are shown with null resume data.
		fragment.showRentedItems(null, items);
	}

	/**
	 * @see com.melvero.mca.go.usercontent.listeners.UserResumeDataListener#onUserResumeDataSuccess(android.util.LongSparseArray)
	 */
	@Override
	public final void onUserResumeDataSuccess(LongSparseArray<ResumeData> usersResume) {
		
		String message = "[onGvpRequestSuccess]: " + items;
		
		fragment.showRentedItems(usersResume, items);
	}
}
