/*
 * Holds one audio and subtitle pair read from the Audio and Subtitle keys; either may be null when
 * absent.
 */
package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * A preferred pair of audio and subtitle languages.
 */
public class LanguageOrder implements Serializable {
	@Key("Audio")
	public String audio;
	@Key("Subtitle")
	public String subtitle;

	/**
	 * The no-argument constructor lets the JSON parser create instances before filling their keys.
	 */
	public LanguageOrder() {
	}

	public LanguageOrder(String audio, String subtitle) {
		this.audio = audio;
		this.subtitle = subtitle;
	}

	@Override
	public String toString() {
		return "LanguageOrder{audio='" + audio + "', subtitle='" + subtitle + "'}";
	}
}
