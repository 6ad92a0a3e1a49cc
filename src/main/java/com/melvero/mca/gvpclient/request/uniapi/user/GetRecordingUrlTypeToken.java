package com.melvero.mca.gvpclient.request.uniapi.user;

import com.melvero.mca.gvpclient.model.RecordingUrl;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<RecordingUrl> past erasure.
 */
final class GetRecordingUrlTypeToken extends TypeReference<GvpResponse<RecordingUrl>> {
}
