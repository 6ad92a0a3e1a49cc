/*
 * Asks for the recordings in one state and parses the reply as a GVPPaginatedList of
 * PVRRecordingSchedule inside a GvpResponse.
 */
package com.melvero.mca.gvpclient.request2.api.pvr;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The user's recordings in a state (ALL for every state) (GET pvr/recordings).
 */
public class GetRecordingsRequest extends ApiRequest<GVPPaginatedList<PVRRecordingSchedule>> {

	public GetRecordingsRequest(GvpSession session, PVRRecordingStateType state) {
		super(session, "pvr/recordings");
		// The enum is sent as the text of whatever its value() returns.
		params.put("state", String.valueOf(state.value()));
	}

	@Override
	public Type getResponseType() {
		// The type token keeps both generic levels, the page and its element type, for the parser.
		return new TypeReference<GvpResponse<GVPPaginatedList<PVRRecordingSchedule>>>() {
		}.getType();
	}
}
