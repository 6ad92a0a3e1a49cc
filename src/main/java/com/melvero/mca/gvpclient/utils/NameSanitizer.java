package com.melvero.mca.gvpclient.utils;

/**
 * Device names as the API accepts them: letters, digits, spaces, '-' and '_' only.
 */
public final class NameSanitizer {
	private NameSanitizer() {
	}

	public static String sanitize(String name) {
		if (name == null) {
			return "";
		}
		return name.replaceAll("[^\\p{L}\\p{N} _-]", "").trim();
	}
}
