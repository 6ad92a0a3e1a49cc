package com.melvero.mca.go.usercontent.listeners;

import android.util.LongSparseArray;

import com.melvero.mca.gvpclient.model.ResumeData;

/**
 * Told the user's movie resume points (keyed by movie id) or that they could not be loaded.
 */
public interface UserResumeDataListener {
	void onUserResumeDataSuccess(LongSparseArray<ResumeData> resumeDataArray);

	void onUserResumeDataFailed();
}
