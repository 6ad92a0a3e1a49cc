package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * A programme of a live channel's schedule (times in epoch seconds).
 */
public class LiveSchedule {
	public long id;
	public long channelId;
	public long epgProgramId;
	public long epgSeriesId;
	public long ageRating;
	public long startTime;
	public long endTime;
	public int epgSeasonNumber;
	public String name;
	@Key("ShortDescription")
	public String shortDescription;
	@Key("Description")
	public String description;
	@Key("ChannelName")
	public String channelName;
	public String epgProgramType;
	public String epgProgramGenre;
	public String coverImageUrl;
	public String videoFrameImageUrl;
	public String bannerImageUrl;
	public boolean cpvrDisable;
	@Key("EpgNetworkDvr")
	public boolean epgNetworkDvrFlag;
	public PVRRecordingSchedule pvrSchedule;

	/**
	 * Fallback of the ITAAS compaction for a schedule without pid: the name is taken from the
	 * description when there is none.
	 */
	/** A schedule without a programme (no id) stands for an empty slot of the guide. */
	public static boolean isEmpty(LiveSchedule schedule) {
		return schedule == null || schedule.id <= 0;
	}

	public static void compactProgramInfo(LiveSchedule schedule) {
		if (schedule.name == null) {
			schedule.name = schedule.shortDescription;
		}
	}

	public List<? extends Image> getImages() {
		return null;
	}

	public String getTrackID() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LiveSchedule that = (LiveSchedule) o;
		return id == that.id && channelId == that.channelId && startTime == that.startTime && endTime == that.endTime;
	}

	@Override
	public int hashCode() {
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + (int) (channelId ^ (channelId >>> 32));
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "LiveSchedule{id=" + id + ", channelId=" + channelId + ", name='" + name + "', startTime=" + startTime
				+ ", endTime=" + endTime + ", epgProgramId=" + epgProgramId + ", epgSeriesId=" + epgSeriesId + '}';
	}
}
