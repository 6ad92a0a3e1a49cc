package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveStream;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Live Stream. A channel stream list for streaming data.
 */
public final class LiveStreamRequest extends ContentRequest<List<ItaasLiveStream>> {

	private static final String LOG_TAG = ProgramRequest.class.getSimpleName();
	public LiveStreamRequest(){}

	public LiveStreamRequest(TimeUtils timeUtils, List<String> pids) {

		// The base constructor already built a url without the attributes and fields below.
		super(timeUtils, pids);

		// Extra info that can not be retrieved through fields.
		parameters.put("includeAttributes", "ca_auto");
		String[] fields = {
			"pid",
			"quality",
			"streamingtype",
			"drmtype",
			"publicurl"
		};
		parameters.put("fields", ErrorLogger.join(fields));

		// Rebuilt last so the url carries the attributes and fields put above.
		this.url = this.buildUrl();
	}
	
	@Override
	public final Type responseType() {
		// Deserialization of a nested lists inside response.data array.
        return new LiveStreamType(this).getType();
    }
}
