package com.melvero.mca.gvpclient.request.playback;

import com.melvero.mca.gvpclient.model.ItemResumeData;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<GVPPaginatedList<ItemResumeData>> past erasure.
 */
final class ItemResumeDataTypeToken extends TypeReference<GvpResponse<GVPPaginatedList<ItemResumeData>>> {
}
