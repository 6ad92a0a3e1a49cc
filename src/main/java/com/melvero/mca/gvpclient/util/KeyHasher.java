package com.melvero.mca.gvpclient.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Hashes cache keys.
 */
public class KeyHasher {

	/**
	 * MD5 of the key in hex, or null when it can't be computed.
	 */
	public static String hash(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
