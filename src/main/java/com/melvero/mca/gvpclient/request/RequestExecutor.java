/*
 * Runs a request on the RxJava io scheduler and delivers its outcome, through a ResultSubscriber,
 * to the callback on the Android main thread.
 */
package com.melvero.mca.gvpclient.request;

import com.melvero.mca.gvpclient.request2.GvpRequest;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles the execution of request observables
 */
public class RequestExecutor {
	private static final String TAG = "a";

	public static <T> void execute(GvpRequest<T> request, final GvpCallback<T> callback){
		Single.create(new RequestObservable<>(request))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new ResultSubscriber<>(callback));
	}

}
