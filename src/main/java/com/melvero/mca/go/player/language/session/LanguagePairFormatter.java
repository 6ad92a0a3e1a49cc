package com.melvero.mca.go.player.language.session;

/**
 * An audio and subtitle language as one text, "audio:subtitle", the form language orders take.
 */
public final class LanguagePairFormatter {

	private LanguagePairFormatter() {
	}

	public static String format(String audio, String subtitle) {
		return (audio != null ? audio : "") + ":" + (subtitle != null ? subtitle : "");
	}
}
