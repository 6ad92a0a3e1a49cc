package com.melvero.mca.gvpclient.request2;

import com.melvero.mca.gvpclient.request2.constants.GVPConstants;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * From the number of pids, the index of each chunk of GVPConstants.pidsPerRequest pids.
 */
final class PidChunkIndexer implements Function<Integer, ObservableSource<Integer>> {
	@Override
	public ObservableSource<Integer> apply(Integer size) {
		int chunks = (size + GVPConstants.pidsPerRequest - 1) / GVPConstants.pidsPerRequest;
		return Observable.range(0, chunks);
	}
}
