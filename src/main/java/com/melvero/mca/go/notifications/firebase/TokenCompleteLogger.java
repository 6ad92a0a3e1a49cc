/*
 * Logs, under the token fetcher's tag, whether the instance-id task is complete, whatever its
 * outcome. It changes no state.
 */
package com.melvero.mca.go.notifications.firebase;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

final class TokenCompleteLogger implements OnCompleteListener<InstanceIdResult> {

	@Override
	public final void onComplete(Task<InstanceIdResult> task) {
		Log.d(FirebaseTokenFetcher.TAG, " [getFirebaseInstanceId.onComplete] " + task.isComplete());

	}

}
