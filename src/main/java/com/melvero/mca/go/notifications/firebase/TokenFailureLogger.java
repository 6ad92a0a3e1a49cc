/*
 * Logs the exception message when the instance-id task fails. The failure is not otherwise handled
 * here.
 */
package com.melvero.mca.go.notifications.firebase;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

final class TokenFailureLogger implements OnFailureListener {

	@Override
	public final void onFailure(Exception exception) {
		Log.d(FirebaseTokenFetcher.TAG, " [getFirebaseInstanceId.onFailure] exception:" + exception.getMessage());

	}

}
