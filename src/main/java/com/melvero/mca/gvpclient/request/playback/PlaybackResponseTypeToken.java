package com.melvero.mca.gvpclient.request.playback;

import com.melvero.mca.gvpclient.model.Playback;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * Keeps the full reply type GvpResponse<Playback> past erasure.
 */
final class PlaybackResponseTypeToken extends TypeReference<GvpResponse<Playback>> {
}
