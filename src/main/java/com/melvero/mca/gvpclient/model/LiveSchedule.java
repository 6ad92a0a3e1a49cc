/*
 * Holds one programme of a channel's guide, with helpers that place it against the current clock,
 * compare programme lists by id and fall back to the short description when the name is missing.
 * It is passed between Android components as a Parcelable, writing and reading its fields in one
 * fixed order. Equality rests on id, channel, start and end, so two copies of the same slot loaded
 * at different times still match.
 */
package com.melvero.mca.gvpclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;

import java.util.List;

/**
 * A programme of a live channel's schedule (times in epoch seconds).
 */
public class LiveSchedule implements Parcelable {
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
	/**
	 * The recording schedule, if any, is not written to the parcel, so a copy read back from one
	 * has it null.
	 */
	public PVRRecordingSchedule pvrSchedule;

	/** Where a programme stands against the clock. */
	public enum LiveProgramAiringState {
		UPCOMING, ON_NOW, JUST_AIRED
	}

	public LiveSchedule() {
	}

	public LiveSchedule(long id) {
		this.id = id;
	}

	/**
	 * Start is inclusive and end exclusive: with start 1000 and end 2000, a now of 1000 or 1999
	 * gives ON_NOW, 999 gives UPCOMING and 2000 gives JUST_AIRED. The clock is read on each call,
	 * so two calls may disagree.
	 */
	public static LiveProgramAiringState getAiringState(LiveSchedule schedule) {
		long now = TimeUtils.currentTimestamp();
		if (now < schedule.startTime) return LiveProgramAiringState.UPCOMING;
		return now < schedule.endTime ? LiveProgramAiringState.ON_NOW : LiveProgramAiringState.JUST_AIRED;
	}

	public static boolean isOnNowProgram(LiveSchedule schedule) {
		return getAiringState(schedule) == LiveProgramAiringState.ON_NOW;
	}

	/** The programme has not ended yet. */
	public static boolean isOnNowOrUpcomingProgram(LiveSchedule schedule) {
		return getAiringState(schedule) != LiveProgramAiringState.JUST_AIRED;
	}

	/** Both lists hold the same programmes (by id) in the same order. */
	public static boolean equalsProgramList(List<LiveSchedule> a, List<LiveSchedule> b) {
		// Both lists must be non-null, and lists of different lengths differ at once, so [1,2] and
		// [1,2,3] are unequal though they share a prefix.
		if (a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			// Only ids are compared, so a programme whose times or name changed still counts as
			// the same; [1,2] against [2,1] differs because order matters.
			if (a.get(i).id != b.get(i).id) {
				return false;
			}
		}
		return true;
	}

	/** The state of the programme's recording, or null when it has none. */
	public PVRRecordingStateType getPVRStateType() {
		return pvrSchedule != null ? pvrSchedule.getPVRStateType() : null;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field on one side only shifts every later value.
	 */
	protected LiveSchedule(Parcel in) {
		id = in.readLong();
		channelId = in.readLong();
		epgProgramId = in.readLong();
		epgSeriesId = in.readLong();
		ageRating = in.readLong();
		startTime = in.readLong();
		endTime = in.readLong();
		epgSeasonNumber = in.readInt();
		name = in.readString();
		shortDescription = in.readString();
		description = in.readString();
		channelName = in.readString();
		epgProgramType = in.readString();
		epgProgramGenre = in.readString();
		coverImageUrl = in.readString();
		videoFrameImageUrl = in.readString();
		bannerImageUrl = in.readString();
		// Booleans travel as one byte each, 1 for true and 0 for false.
		cpvrDisable = in.readByte() != 0;
		epgNetworkDvrFlag = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(channelId);
		dest.writeLong(epgProgramId);
		dest.writeLong(epgSeriesId);
		dest.writeLong(ageRating);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeInt(epgSeasonNumber);
		dest.writeString(name);
		dest.writeString(shortDescription);
		dest.writeString(description);
		dest.writeString(channelName);
		dest.writeString(epgProgramType);
		dest.writeString(epgProgramGenre);
		dest.writeString(coverImageUrl);
		dest.writeString(videoFrameImageUrl);
		dest.writeString(bannerImageUrl);
		dest.writeByte((byte) (cpvrDisable ? 1 : 0));
		dest.writeByte((byte) (epgNetworkDvrFlag ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<LiveSchedule> CREATOR = new Creator<LiveSchedule>() {
		@Override
		public LiveSchedule createFromParcel(Parcel in) {
			return new LiveSchedule(in);
		}

		@Override
		public LiveSchedule[] newArray(int size) {
			return new LiveSchedule[size];
		}
	};

	/**
	 * Fallback of the ITAAS compaction for a schedule without pid: the name is taken from the
	 * description when there is none.
	 */
	/** A schedule without a programme (no id) stands for an empty slot of the guide. */
	public static boolean isEmpty(LiveSchedule schedule) {
		// A null schedule also counts as empty, so callers may pass a missing slot without
		// checking it first.
		return schedule == null || schedule.id <= 0;
	}

	public static void compactProgramInfo(LiveSchedule schedule) {
		// Only a null name is replaced, and shortDescription may itself be null, which leaves the
		// name null.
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
		// endTime is compared here but left out of hashCode, which still holds the contract: equal
		// schedules share id, channel and start, so their hashes match.
		return id == that.id && channelId == that.channelId && startTime == that.startTime && endTime == that.endTime;
	}

	@Override
	public int hashCode() {
		// Each long is folded to an int by XOR of its high and low halves, then combined with the
		// usual 31 multiplier.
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
