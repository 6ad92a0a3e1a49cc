package com.melvero.mca.gvpclient.request.playback;

import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<Boolean> past erasure.
 */
final class BooleanResponseTypeToken extends TypeReference<GvpResponse<Boolean>> {
}
