/*
 * Reply telling whether a recording, known by its id, is protected.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

public class ProtectRecording {
	@Key("RecordingId")
	public String recordingId;
	@Key("IsProtected")
	public boolean isProtected;
}
