package com.melvero.mca.gvpclient.request.uniapi.user;

import com.melvero.mca.gvpclient.model.ProtectRecording;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<ProtectRecording> past erasure.
 */
final class ProtectRecordingTypeToken extends TypeReference<GvpResponse<ProtectRecording>> {
}
