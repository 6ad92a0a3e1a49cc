/*
 * Looks up single live programmes and channels in the catalogue, for callers that need one item by
 * its numeric id. Each lookup sends a one-element pid list and unwraps the one-item reply with
 * FirstItemListener. Channel lookups take an extra step: after the channel arrives, the user's
 * rights are requested so the channel's mode can be set before the caller gets it. The
 * process-wide instance keeps only the application context.
 */
package com.melvero.mca.gvpclient.cache;

import android.content.Context;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveChannel;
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
			instance = new EpgCache(context.getApplicationContext());
		}
		return instance;
	}

	private final Context context;

	private EpgCache(Context context) {
		this.context = context;
	}

	public void getLiveSchedule(long scheduleId, GvpRequestListener<LiveSchedule> listener) {
		// Schedule id 42 becomes the pid "LSC42". An empty reply reaches the listener as a "Not
		// found" failure.
		GvpClient.execute(new ScheduleRequest(GvpClient.getConfiguration(), Collections.singletonList("LSC" + scheduleId)),
				new FirstItemListener<LiveSchedule>(listener));
	}

	/** The channel with its mode from the user's subscriptions (none without the live TV service). */
	public void getChannel(long channelId, final GvpRequestListener<LiveChannel> listener) {
		GvpClient.execute(new LiveChannelRequest(GvpClient.getConfiguration(), Collections.singletonList("LCH" + channelId)),
				new FirstItemListener<LiveChannel>(new GvpRequestListener<LiveChannel>() {
					@Override
					public void onGvpSuccess(final LiveChannel channel) {
						// The rights are requested only after the channel is found, so a failed
						// channel lookup never touches the rights cache.
						UserRightsCache.requestUserRights(context, new UserRightsListener() {
							@Override
							public void onUserRights(List<UserRight> rights, List<Subscription> subscriptions) {
								// Each callback unregisters itself first, so later rights
								// notifications do not reach this one-off listener.
								UserRightsCache.removeListener(this);
								GvpSession session = GvpClient.getSession();
								// Subscriptions are passed only when a session exists and has live
								// TV enabled. Otherwise computeMode gets null.
								ItaasLiveChannel.computeMode((ItaasLiveChannel) channel, session != null && session.liveTVEnabled ? subscriptions : null);
								listener.onGvpSuccess(channel);
							}

							@Override
							public void onUserRightsError() {
								UserRightsCache.removeListener(this);
								// If the rights cannot be had, the channel is still delivered, but
								// its mode is not computed.
								listener.onGvpSuccess(channel);
							}
						});
					}

					@Override
					public void onGvpFailure(GvpException e) {
						listener.onGvpFailure(e);
					}
				}));
	}

	/** Hands on the first item of the reply; an empty reply is a failure. */
	static final class FirstItemListener<T> extends GvpRequestListener<List<? extends T>> {
		final GvpRequestListener<T> listener;

		FirstItemListener(GvpRequestListener<T> listener) {
			this.listener = listener;
		}

		@Override
		public void onGvpSuccess(List<? extends T> items) {
			// A null and an empty list count the same. Items after the first are ignored.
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
