package com.melvero.mca.gvpclient.cache;

import android.content.Context;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.catalog.LiveChannelRequest;
import com.melvero.mca.gvpclient.catalog.ScheduleRequest;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.Collections;
import java.util.List;

/**
 * Programmes and channels that are not in the local EPG database, asked from the catalogue by
 * their pids (LSC + schedule id, LCH + channel id).
 */
public class EpgCache {

	private static EpgCache instance;

	public static synchronized EpgCache getInstance(Context context) {
		if (instance == null) {
			instance = new EpgCache();
		}
		return instance;
	}

	public void getLiveSchedule(long scheduleId, GvpRequestListener<LiveSchedule> listener) {
		GvpClient.execute(new ScheduleRequest(GvpClient.getConfiguration(), Collections.singletonList("LSC" + scheduleId)),
				new FirstItemListener<LiveSchedule>(listener));
	}

	public void getChannel(long channelId, GvpRequestListener<LiveChannel> listener) {
		GvpClient.execute(new LiveChannelRequest(GvpClient.getConfiguration(), Collections.singletonList("LCH" + channelId)),
				new FirstItemListener<LiveChannel>(listener));
	}

	/** Hands on the first item of the reply; an empty reply is a failure. */
	static final class FirstItemListener<T> extends GvpRequestListener<List<? extends T>> {
		final GvpRequestListener<T> listener;

		FirstItemListener(GvpRequestListener<T> listener) {
			this.listener = listener;
		}

		@Override
		public void onGvpSuccess(List<? extends T> items) {
			if (items == null || items.isEmpty()) {
				listener.onGvpFailure(new GvpException("Not found", -100000));
			} else {
				listener.onGvpSuccess(items.get(0));
			}
		}

		@Override
		public void onGvpFailure(GvpException e) {
			listener.onGvpFailure(e);
		}
	}
}
