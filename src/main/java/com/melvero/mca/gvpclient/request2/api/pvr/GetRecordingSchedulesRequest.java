/*
 * Puts six filters into params and, unlike the create, update and delete calls, does not set
 * httpMethod to POST; the reply is a list of schedules.
 */
package com.melvero.mca.gvpclient.request2.api.pvr;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import java.util.List;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The schedules of a recording changed since lastModified (with their conflicts) (GET pvr/schedules).
 */
public class GetRecordingSchedulesRequest extends ApiRequest<List<PVRRecordingSchedule>> {

	public GetRecordingSchedulesRequest(GvpSession session, long scheduleId, long programId, String channelReferenceId, String recordingId, long lastModified, long seriesId) {
		super(session, "pvr/schedules");
		params.put("scheduleId", String.valueOf(scheduleId));
		params.put("programId", String.valueOf(programId));
		// String.valueOf on these String ids turns a null into the text "null" instead of dropping
		// the key, so every filter is always sent.
		params.put("channelReferenceId", String.valueOf(channelReferenceId));
		params.put("recordingId", String.valueOf(recordingId));
		// lastModified goes out as the decimal text of the long, e.g. 1500 as "1500".
		params.put("lastModified", String.valueOf(lastModified));
		params.put("seriesId", String.valueOf(seriesId));
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<List<PVRRecordingSchedule>>>() {
		}.getType();
	}
}
