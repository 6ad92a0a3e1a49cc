package com.melvero.mca.gvpclient.util;

import android.util.Log;

import com.melvero.mca.gvpclient.model.config.LanguageOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * General helpers of the client: joining lists, turning pids into ids, hashing keys and logging.
 */
public class ErrorLogger {
	private static final String TAG = "GvpClient";

	public static String join(String[] values) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) builder.append(',');
			builder.append(values[i]);
		}
		return builder.toString();
	}

	/**
	 * Comma-joined string values of the list; "" for null.
	 */
	public static String join(List<?> values) {
		if (values == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) builder.append(',');
			builder.append(values.get(i));
		}
		return builder.toString();
	}

	/**
	 * 64-bit FNV-1a hash of the text.
	 */
	public static long hash(String text) {
		long hash = 0xcbf29ce484222325L;
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				hash ^= text.charAt(i);
				hash *= 0x100000001b3L;
			}
		}
		return hash;
	}

	public static void log(String message) {
		if (message != null && !message.isEmpty()) {
			Log.e(TAG, message);
		}
	}

	/**
	 * The number in a pid such as "MOV1234" (1234), or -1 when it has none.
	 */
	public static long toId(String pid) {
		if (pid == null) {
			return -1;
		}
		String digits = pid.replaceAll("[^0-9]", "");
		try {
			return digits.isEmpty() ? -1 : Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static List<Long> toIds(List<String> pids) {
		List<Long> ids = new ArrayList<>();
		if (pids != null) {
			for (String pid : pids) {
				ids.add(toId(pid));
			}
		}
		return ids;
	}

	/**
	 * Parses "audio:subtitle" pairs separated by commas, e.g. "spa:none,eng:spa".
	 */
	public static List<LanguageOrder> toLanguageOrders(String orders) {
		List<LanguageOrder> result = new ArrayList<>();
		if (orders != null && !orders.isEmpty()) {
			for (String pair : orders.split(",")) {
				String[] parts = pair.trim().split(":");
				result.add(new LanguageOrder(parts[0], parts.length > 1 ? parts[1] : null));
			}
		}
		return result;
	}

	/**
	 * name=value pairs, URL-encoded and joined with '&'; entries with a null value are left out.
	 */
	public static String toQueryString(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) continue;
				if (query.length() > 0) query.append('&');
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		return query.toString();
	}
}
