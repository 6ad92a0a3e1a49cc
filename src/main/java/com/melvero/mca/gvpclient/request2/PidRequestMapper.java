package com.melvero.mca.gvpclient.request2;

import com.melvero.mca.gvpclient.request2.constants.GVPConstants;
import com.melvero.mca.gvpclient.request2.itaas.PidListRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Runs a copy of the request for one chunk of pids on the executor and gives its reply; a chunk
 * that fails gives a reply with the error's message, one with no reply gives nothing.
 */
final class PidRequestMapper implements Function<Integer, ObservableSource<GvpResponse>> {
	private final List<String> pids;
	private final GvpRequest request;
	private final ExecutorService executor;

	PidRequestMapper(List<String> pids, GvpRequest request, ExecutorService executor) {
		this.pids = pids;
		this.request = request;
		this.executor = executor;
	}

	@Override
	public ObservableSource<GvpResponse> apply(Integer chunk) {
		int from = chunk * GVPConstants.pidsPerRequest;
		int to = Math.min(from + GVPConstants.pidsPerRequest, pids.size());
		final GvpRequest copy = request.copy();
		if (copy instanceof PidListRequest) {
			((PidListRequest) copy).setPids(pids.subList(from, to));
		}
		Future<GvpResponse> future = executor.submit(new Callable<GvpResponse>() {
			@Override
			public GvpResponse call() throws Exception {
				return copy.performRequest();
			}
		});
		GvpResponse response;
		try {
			response = future.get();
		} catch (Exception e) {
			response = new GvpResponse();
			response.statusCode = GvpException.UNDEFINED_CODE;
			response.statusMessage = e.getMessage();
		}
		return response == null ? Observable.<GvpResponse>empty() : Observable.just(response);
	}
}
