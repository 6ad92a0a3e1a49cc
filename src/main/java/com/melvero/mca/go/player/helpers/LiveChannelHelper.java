package com.melvero.mca.go.player.helpers;

import android.net.Uri;
import android.util.LongSparseArray;

import com.melvero.mca.go.player.state.live.PlaybackState;
import com.melvero.mca.go.player.fragments.live.LiveFragment;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase de utilidades para la gestión de la información del EPG
 */
public class LiveChannelHelper {
    private static final String TAG = "ak";    
    
    /**
     * Carga los canales desde la bd y les asigna sus programas.
     * Si checkPrograms es true y los programas no han cambiado desde la última carga,
     * devuelve null.
     * 
     * @param channelDatabase
     * @param checkPrograms
     */
	public static ArrayList<LiveChannel> loadLiveChannels(ChannelDatabase channelDatabase, boolean checkPrograms) {
		ArrayList<LiveChannel> channels = (ArrayList<LiveChannel>) channelDatabase.getChannels(); //Lista de channels que vamos a devolver
		String where = ChannelDatabase.buildWhereClause(channelDatabase.getChannelIds());
        List<LiveChannel> canalOnDemand = new ArrayList<LiveChannel>();
        long epoch = TimeUtils.currentTimestamp();
		Uri uri = Uri.parse(ChannelDatabase.BASE_CONTENT_URI + "/" + epoch);
		String[] projection = {"program__id", "pvrrecording__id"};
		if (checkPrograms) {
			String timestamp = channelDatabase.queryTimestamp(uri, projection, where);
			// A null stored timestamp, as on the first load, always queries. A null query result
			// never equals the stored one and also forces a reload.
			if (channelDatabase.lastTimestamp == null || !channelDatabase.lastTimestamp.equals(timestamp)) {
				channelDatabase.lastTimestamp = timestamp;
				canalOnDemand = channelDatabase.queryChannels(uri, 2, where);
			} else {
				canalOnDemand = null;
			}
		} else {
			canalOnDemand = channelDatabase.queryChannels(uri, 2, where);
		}
		ChannelDatabase.prepareChannels(canalOnDemand, 2);
		if (canalOnDemand != null) {

			// We index the channels by id
			LongSparseArray<LiveChannel> channelListRefactor = new LongSparseArray<LiveChannel>();
			for (LiveChannel live: channels) {
				// Channels with id -1 are not indexed, so they never receive programs.
				if (live.id != -1) {
					channelListRefactor.put(live.id, live);
				}
			}
			
			// We merge data when the id matches
			for (LiveChannel onDemand: canalOnDemand) {
				// Matching channels get their program list replaced, not merged. Query channels
				// with no match are dropped. The list returned is the one from getChannels,
				// changed in place.
				if (channelListRefactor.get(onDemand.id) != null) {
					channelListRefactor.get(onDemand.id).programs = onDemand.programs;
				}
			}
			
			return channels;
		}
		
		return null;	
    }
	
	public static void setSeekBarOffset(int offset, LiveFragment fragment) {
		// Check for possible null values
		if (fragment == null || offset < 0) {
			return;
		}
		
		// Set time offset in the seek bar
		fragment.playerControls.setOffset(offset);
	}
	
	public static void updateSeekBarProgress(int offset, PlaybackState playbackProgress, LiveFragment fragment) {
		// Check for possible null values
		if (offset == -1 || fragment == null) {
			return;
		}
		
		// Set progress in seek bar
		long now = System.currentTimeMillis() / 1000;
		now += offset;
		updateSeekBarPosition(now, playbackProgress, fragment);
	}

	public static void updateSeekBarPosition(long position, PlaybackState playbackProgress, LiveFragment fragment) {
		// Check for possible null values
		if (playbackProgress == null || playbackProgress.schedule == null) {
			return;
		}
		
		// Calculate progress (in percentage)
		long programInitialTime = playbackProgress.schedule.startTime;
		long programFinalTime = playbackProgress.schedule.endTime;
		// Positions before the start clamp to 0%. There is no upper clamp, so a position past the
		// end gives more than 100. fragment must be non-null.
		if (position < programInitialTime) {
			position = programInitialTime;
		}
		playbackProgress.setPosition(position);
		// Example: start 1000, end 4600, position 1900 gives 900 * 100 / 3600 = 25. When start
		// equals end, the double division gives infinity or NaN, which intValue turns into
		// Integer.MAX_VALUE or 0.
		fragment.setProgress(Double.valueOf((position - programInitialTime) * 100d / (double) (programFinalTime - programInitialTime)).intValue());
	}

	/**
	 * Devuelve el valor actual en segundos del reloj del sistemas.<br />
	 * System.currentTimeMillis() devuelve milisegundos hasta el 1 de enero de 1970.<br />
	 * Haciendo 'System.currentTimeMillis() / 1000' se obtiene en segundos
	 * 
	 * @return valor en segundos
	 */
	public static long getCurrentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}
}
