package com.melvero.mca.gvpclient.cache;

import android.content.Context;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.catalog.ScheduleRequest;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.itaas.ItaasSchedule;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.ResponseCallback;

import java.util.Collections;
import java.util.List;

/**
 * Live programmes: the local EPG database, and the ITAAS look-ups of a programme the database
 * does not hold (by schedule id, or the one a channel airs at a time).
 */
public class LiveScheduleRepository {

	private static LiveScheduleRepository instance;
	private final Context context;

	private LiveScheduleRepository(Context context) {
		this.context = context;
	}

	public static synchronized LiveScheduleRepository getInstance(Context context) {
		if (instance == null) {
			instance = new LiveScheduleRepository(context.getApplicationContext());
		}
		return instance;
	}

	public ChannelDatabase getDatabase() {
		return DatabaseProvider.getInstance(context).getChannelDatabase();
	}

	/** The programme with the schedule id (pid LSC + id). */
	public void fetchSchedule(long scheduleId, ResponseCallback<LiveSchedule> callback) {
		GvpClient.execute(new ScheduleRequest(GvpClient.getConfiguration(), Collections.singletonList("LSC" + scheduleId)), callback);
	}

	/** The programme the channel airs at the time (epoch seconds); now when the time is past. */
	public void fetchChannelSchedule(long channelId, long time, ResponseCallback<LiveSchedule> callback) {
		long from = Math.max(time, TimeUtils.currentTimestamp());
		GvpClient.execute(new ChannelScheduleRequest(GvpClient.getConfiguration(), "LCH" + channelId, from, from + 1), callback);
	}

	/** The programmes of the channels (pids joined by commas) overlapping [from, to), epoch seconds. */
	public void fetchChannelSchedules(String channelPids, long from, long to, GvpRequestListener<List<ItaasSchedule>> listener) {
		GvpClient.execute(new ChannelScheduleRequest(GvpClient.getConfiguration(), channelPids, from, to), listener);
	}

	/** The programmes of channels (pids LCH + id) overlapping [from, to). */
	public static final class ChannelScheduleRequest extends ScheduleRequest {
		public ChannelScheduleRequest(TimeUtils timeUtils, String channelPids, long from, long to) {
			super(timeUtils, null);
			parameters.put("liveChannelPids", channelPids);
			parameters.put("from", String.valueOf(from));
			parameters.put("to", String.valueOf(to));
			this.url = this.buildUrl();
		}
	}
}
