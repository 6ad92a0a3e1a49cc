/*
 * Packs eight identifiers of a programme into params as text and posts them; the reply is parsed
 * as one PVRRecordingSchedule wrapped in a GvpResponse.
 */
package com.melvero.mca.gvpclient.request2.api.pvr;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Schedules the recording of a live programme, or with the flag of its whole series; error 221 means it is already scheduled (POST pvr/recordings/create).
 */
public class CreateRecordingRequest extends ApiRequest<PVRRecordingSchedule> {

	public CreateRecordingRequest(GvpSession session, long scheduleId, long epgProgramId, long epgId, long channelNumber, long epgSeriesId, boolean series, long channelId, long seasonNumber) {
		super(session, "pvr/recordings/create");
		httpMethod = "POST";
		// Each long becomes its decimal text, so a scheduleId of 0 is sent as "0"; no value is
		// left out.
		params.put("scheduleId", String.valueOf(scheduleId));
		params.put("epgProgramId", String.valueOf(epgProgramId));
		params.put("epgId", String.valueOf(epgId));
		params.put("channelNumber", String.valueOf(channelNumber));
		params.put("epgSeriesId", String.valueOf(epgSeriesId));
		// The series boolean travels under the key flag as "true" or "false".
		params.put("flag", String.valueOf(series));
		params.put("channelId", String.valueOf(channelId));
		params.put("seasonNumber", String.valueOf(seasonNumber));
	}

	@Override
	public Type getResponseType() {
		// The type token keeps GvpResponse<PVRRecordingSchedule> whole despite erasure.
		return new TypeReference<GvpResponse<PVRRecordingSchedule>>() {
		}.getType();
	}
}
