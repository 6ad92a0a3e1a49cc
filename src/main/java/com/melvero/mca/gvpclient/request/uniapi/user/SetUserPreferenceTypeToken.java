package com.melvero.mca.gvpclient.request.uniapi.user;

import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<Boolean> past erasure.
 */
final class SetUserPreferenceTypeToken extends TypeReference<GvpResponse<Boolean>> {
}
