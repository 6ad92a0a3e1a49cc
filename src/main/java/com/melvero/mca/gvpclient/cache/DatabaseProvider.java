/*
 * Opens the process's ChannelDatabase once, when the singleton is first created, and hands out
 * that same database on every later call.
 */
package com.melvero.mca.gvpclient.cache;

import android.content.Context;

import com.melvero.mca.gvpclient.database.ChannelDatabase;

/**
 * Holds the one ChannelDatabase of the process.
 */
public class DatabaseProvider {
	private static DatabaseProvider instance;
	private final ChannelDatabase channelDatabase;

	private DatabaseProvider(Context context) {
		channelDatabase = ChannelDatabase.open(context);
	}

	/**
	 * The method is synchronized, so two first callers cannot open two databases. The application
	 * context keeps the process-wide instance from holding on to the caller's Context.
	 */
	public static synchronized DatabaseProvider getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseProvider(context.getApplicationContext());
		}
		return instance;
	}

	public ChannelDatabase getChannelDatabase() {
		return channelDatabase;
	}
}
