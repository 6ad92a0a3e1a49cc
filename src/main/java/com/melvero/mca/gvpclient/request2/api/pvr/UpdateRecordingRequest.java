/*
 * Turns nine values of a scheduled recording into text params, posts them and parses the reply as
 * one PVRRecordingSchedule inside a GvpResponse.
 */
package com.melvero.mca.gvpclient.request2.api.pvr;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Updates (flag true) or cancels (flag false) a scheduled recording; error 236 means it is not found (POST pvr/recordings/update).
 */
public class UpdateRecordingRequest extends ApiRequest<PVRRecordingSchedule> {

	public UpdateRecordingRequest(GvpSession session, long scheduleId, long programId, String channelReferenceId, String parentId, long lastModified, long seriesId, boolean flag, long channelId, long seasonNumber) {
		super(session, "pvr/recordings/update");
		httpMethod = "POST";
		params.put("scheduleId", String.valueOf(scheduleId));
		params.put("programId", String.valueOf(programId));
		// channelReferenceId and parentId pass through String.valueOf, so a null one is sent as
		// "null" rather than omitted.
		params.put("channelReferenceId", String.valueOf(channelReferenceId));
		params.put("parentId", String.valueOf(parentId));
		params.put("lastModified", String.valueOf(lastModified));
		params.put("seriesId", String.valueOf(seriesId));
		// The boolean is sent as the text "true" or "false".
		params.put("flag", String.valueOf(flag));
		params.put("channelId", String.valueOf(channelId));
		// seasonNumber is sent as decimal text like the other longs, so 3 goes out as "3".
		params.put("seasonNumber", String.valueOf(seasonNumber));
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<PVRRecordingSchedule>>() {
		}.getType();
	}
}
