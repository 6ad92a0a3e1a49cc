package com.melvero.mca.gvpclient.channels;

import android.content.Context;
import android.content.Intent;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.cache.EpgEvents;
import com.melvero.mca.gvpclient.cache.LiveScheduleRepository;
import com.melvero.mca.gvpclient.cache.UserRightsCache;
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener;
import com.melvero.mca.gvpclient.catalog.LiveChannelRequest;
import com.melvero.mca.gvpclient.catalog.LiveStreamRequest;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveChannel;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveStream;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The live channels kept in the EPG database: the database itself, the channel ids stored there,
 * and the time zone of the EPG.
 */
public class ChannelDataManager {

	private static ChannelDataManager instance;

	private static TimeZone timeZone = TimeZone.getDefault();

	private final Context context;

	private ChannelDataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ChannelDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelDataManager(context);
		}
		return instance;
	}

	/**
	 * Sets the EPG's time zone; nowSeconds is the device's current time, in seconds.
	 */
	public static void initTimeZone(String zoneId, long nowSeconds) {
		timeZone = TimeZone.getTimeZone(zoneId);
	}

	public static TimeZone getTimeZone() {
		return timeZone;
	}

	public ChannelDatabase getDatabase() {
		return ChannelDatabase.open(context);
	}

	/**
	 * Loads the user's channel map into the EPG database and hands the ids of the stored channels
	 * (by channel number) to the listener: the catalogue's live channels that carry a number in the
	 * user's map, each with its mode from the user's subscriptions (none without the live TV
	 * service), their streams and their programmes from a week back to a day ahead, stored as one
	 * EPG version (the load's time, epoch seconds) in place of the one before. The EpgEvents
	 * broadcast tells START and END. If the session or a request fails, the stored channels stay.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void loadChannels(final GvpRequestListener<List> listener) {
		context.sendBroadcast(new Intent(EpgEvents.ACTION).putExtra("EPGEvent", EpgEvents.START));
		GvpClient.requestSession(context, new GVPSessionListener() {
			@Override
			public void onSession(final GvpSession session) {
				UserRightsCache.requestUserRights(context, new UserRightsListener() {
					@Override
					public void onUserRights(List<UserRight> rights, List<Subscription> subscriptions) {
						UserRightsCache.removeListener(this);
						loadLiveChannels(session, session.liveTVEnabled ? subscriptions : null, listener);
					}

					@Override
					public void onUserRightsError() {
						UserRightsCache.removeListener(this);
						finish(null, null, listener);
					}
				});
			}

			@Override
			public void onError(GvpException exception) {
				finish(null, null, listener);
			}
		});
	}

	private void loadLiveChannels(final GvpSession session, final List<Subscription> subscriptions, final GvpRequestListener<List> listener) {
		GvpClient.execute(new LiveChannelRequest(session.config, null), new GvpRequestListener<List<ItaasLiveChannel>>() {
			@Override
			public void onGvpSuccess(List<ItaasLiveChannel> all) {
				final List<ItaasLiveChannel> channels = new ArrayList<>();
				final List<String> channelPids = new ArrayList<>();
				List<String> mediaPids = new ArrayList<>();
				for (ItaasLiveChannel channel : all != null ? all : new ArrayList<ItaasLiveChannel>()) {
					if (ItaasLiveChannel.computeChannelNumber(channel, session.userChannelMapId)) {
						ItaasLiveChannel.computeMode(channel, subscriptions);
						channels.add(channel);
						channelPids.add(channel.pid);
						if (channel.relations != null && channel.relations.mediaPids != null) {
							mediaPids.addAll(channel.relations.mediaPids);
						}
					}
				}
				GvpClient.execute(new LiveStreamRequest(session.config, mediaPids), new GvpRequestListener<List<ItaasLiveStream>>() {
					@Override
					public void onGvpSuccess(List<ItaasLiveStream> streams) {
						for (ItaasLiveChannel channel : channels) {
							ItaasLiveChannel.updateWithItaasLiveStreams(channel, streams);
						}
						long now = TimeUtils.currentTimestamp();
						GvpClient.execute(new LiveScheduleRepository.ChannelScheduleRequest(session.config, ErrorLogger.join(channelPids), now - 7 * 24 * 3600, now + 24 * 3600),
								new GvpRequestListener<List<LiveSchedule>>() {
									@Override
									public void onGvpSuccess(List<LiveSchedule> schedules) {
										finish(channels, schedules, listener);
									}

									@Override
									public void onGvpFailure(GvpException exception) {
										finish(null, null, listener);
									}
								});
					}

					@Override
					public void onGvpFailure(GvpException exception) {
						finish(null, null, listener);
					}
				});
			}

			@Override
			public void onGvpFailure(GvpException exception) {
				finish(null, null, listener);
			}
		});
	}

	/** Stores the channels and programmes (unless null), tells END and hands on the stored ids. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void finish(List<? extends LiveChannel> channels, List<LiveSchedule> schedules, GvpRequestListener<List> listener) {
		ChannelDatabase database = getDatabase();
		if (channels != null) {
			database.saveEpg(TimeUtils.currentTimestamp(), channels, schedules);
		}
		List ids = database.getChannelIds();
		database.release();
		context.sendBroadcast(new Intent(EpgEvents.ACTION).putExtra("EPGEvent", EpgEvents.END));
		listener.onGvpSuccess(ids);
	}
}
