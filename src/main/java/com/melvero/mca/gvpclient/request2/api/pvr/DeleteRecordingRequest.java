/*
 * Posts a schedule id and a recording id to the delete call and parses the reply as a list of
 * PVRRecordingSchedule inside a GvpResponse.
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
 * Deletes a finished or cancelled recording; answers the schedules deleted (POST pvr/recordings/delete).
 */
public class DeleteRecordingRequest extends ApiRequest<List<PVRRecordingSchedule>> {

	public DeleteRecordingRequest(GvpSession session, long scheduleId, String recordingId) {
		super(session, "pvr/recordings/delete");
		httpMethod = "POST";
		// The long id is turned into decimal text; recordingId is put as given.
		params.put("scheduleId", String.valueOf(scheduleId));
		params.put("recordingId", recordingId);
	}

	@Override
	public Type getResponseType() {
		// The type token keeps the list's element type, so each entry becomes a
		// PVRRecordingSchedule.
		return new TypeReference<GvpResponse<List<PVRRecordingSchedule>>>() {
		}.getType();
	}
}
