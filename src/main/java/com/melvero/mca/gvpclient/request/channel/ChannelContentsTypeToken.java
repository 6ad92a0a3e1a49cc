package com.melvero.mca.gvpclient.request.channel;

import com.melvero.mca.gvpclient.model.PersonalChannelContents;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<List<PersonalChannelContents>> past erasure.
 */
final class ChannelContentsTypeToken extends TypeReference<GvpResponse<List<PersonalChannelContents>>> {
}
