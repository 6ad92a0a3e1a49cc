package com.melvero.mca.go.player.language.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.gvpclient.model.config.LanguageOrder;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The audio and subtitle languages picked on each live channel during the TV session, kept until
 * the app's data is cleared.
 */
public final class TvSessionLanguages {

	private static final String PREFERENCES = "tv_session_languages";

	/** The languages ("audio:subtitle") picked on each channel, by channel id. */
	public static final Storage storage = new Storage();

	public static final class Storage {
		public final Map<String, String> languagesByChannel = new HashMap<>();

		Storage() {
			for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
				languagesByChannel.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
	}

	private TvSessionLanguages() {
	}

	/** What was picked on the channel, or null when nothing was. */
	public static LanguageOrder getLanguageOrder(String channelId) {
		List<LanguageOrder> orders = ErrorLogger.toLanguageOrders(storage.languagesByChannel.get(channelId));
		return orders.isEmpty() ? null : orders.get(0);
	}

	public static void save() {
		SharedPreferences.Editor editor = preferences().edit().clear();
		for (Map.Entry<String, String> entry : storage.languagesByChannel.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.apply();
	}

	private static SharedPreferences preferences() {
		return PayTVApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
