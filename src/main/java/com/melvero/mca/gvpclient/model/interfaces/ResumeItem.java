/*
 * Read-only accessors for a stored resume record: id, time, subtitle id and code, audio code and
 * insertion value.
 */
package com.melvero.mca.gvpclient.model.interfaces;

public interface ResumeItem {
	long getId();

	int getTime();

	int getSubtitleId();

	String getSubtitleCode();

	String getAudioCode();

	int getDateIns();
}
