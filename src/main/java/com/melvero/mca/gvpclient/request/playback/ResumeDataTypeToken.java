package com.melvero.mca.gvpclient.request.playback;

import com.melvero.mca.gvpclient.model.ResumeData;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<GVPPaginatedList<ResumeData>> past erasure.
 */
final class ResumeDataTypeToken extends TypeReference<GvpResponse<GVPPaginatedList<ResumeData>>> {
}
