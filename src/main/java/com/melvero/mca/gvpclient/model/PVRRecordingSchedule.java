/*
 * Holds one recording schedule entry, filled in one of three ways: by the JSON parser through the
 * @Key names, from a database Cursor row laid out in a fixed column order, or from a Parcel
 * written by writeToParcel. The Parcel read and write sequences must keep the same field order as
 * each other, and that order differs from the cursor column order. equals compares the numeric
 * value of id plus every other field, while hashCode uses only id, so equal objects share a hash.
 * Small helpers turn the raw int codes for state, type and hierarchy into their enum types.
 */
package com.melvero.mca.gvpclient.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.type.PVRRecordingHierarchyType;
import com.melvero.mca.gvpclient.model.type.PVRRecordingScheduleType;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;

import java.util.List;

public class PVRRecordingSchedule implements Parcelable {

	/**
	 * Zero marks a duration that was never set; recordingDuration starts at this value, and
	 * lastModifed likewise starts at the zero date constant below.
	 */
	public final static long UNDEFINED_DURATION = 0;
	private final static int UNDEFINED_DATE = 0;
	
	/**
	 * Typed as Object: the cursor constructor stores a String here, while the parcel path keeps
	 * whatever type was written. equals, hashCode and getRecordingId all read it through
	 * String.valueOf and parse it as a long.
	 */
	@Key("Id")
	public Object id;
	
	@Key("ScheduleId")
	public long scheduleId;
	
	@Key("ParentId")
	public Object parentId;
	@Key("RecordingState")
	public int state;
	@Key("SeriesId")
	public long seriesId;
	@Key("StartTime")
	public long startTime;
	@Key("EndTime")
	public long endTime;
	@Key("RecordingDuration")
	public long recordingDuration = UNDEFINED_DURATION;
	@Key("Type")
	public int type;
	@Key("LastModified")
	public long lastModifed = UNDEFINED_DATE;
	@Key("Conflicted")
	public boolean conflicted = false;
	@Key("RecordingHierarchy")
	public int hierarchy = 0;
	@Key("ChannelId")
	public long channelId;
	@Key("ChannelReferenceId")
	public String channelReferenceId;
	@Key("ProgramId")
	public long programId;
	@Key("ProgramName")
	public String programName;
	@Key("SeasonNumber")
	public long seasonNumber;
	@Key("IsProtected")
	public boolean isProtected = false;
	@Key("DeleteTime")
	public long deleteTime;
	@Key("TrackId")
	public String trackId;
	@Key("UxReference")
	public String uxReference;
	@Key("AgeRating")
	public String ageRating;
	
	public PVRRecordingSchedule() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on
	 * only one side shifts every later read onto the wrong bytes. Booleans travel as one byte, and
	 * any nonzero byte means true.
	 */
	private PVRRecordingSchedule(Parcel in) {
		id = in.readValue(Object.class.getClassLoader());
		scheduleId = in.readLong();
		parentId = in.readValue(Object.class.getClassLoader());
		state = in.readInt();
		seriesId = in.readLong();
		seasonNumber = in.readLong();
		isProtected = in.readByte() != 0;
		type = in.readInt();
		lastModifed = in.readLong();
		conflicted = in.readByte() != 0;
		hierarchy = in.readInt();
		channelId = in.readLong();
		channelReferenceId = in.readString();
		programId = in.readLong();
		programName = in.readString();
		recordingDuration = in.readLong();
		startTime = in.readLong();
		endTime = in.readLong();
		deleteTime = in.readLong();
		trackId = in.readString();
		uxReference = in.readString();
		ageRating = in.readString();
	}

	public PVRRecordingSchedule(Cursor cursor) {
		this(cursor, 0);
	}
	
	/**
	 * Reads 22 consecutive columns starting at offset, so a query must select them in this order.
	 * With offset 5, id comes from column 5 and ageRating from column 26. A null cursor leaves
	 * every field at its default.
	 */
	public PVRRecordingSchedule(Cursor cursor, int offset){
		if (cursor != null) {
			int i = offset;
			id = cursor.getString(i++); 
			scheduleId = cursor.getInt(i++);
			state = cursor.getInt(i++);
			type = cursor.getInt(i++);
			lastModifed = cursor.getLong(i++);
			// Only the integer 1 counts as true, so a stored 0 or 2 both give false.
			conflicted = 1 == cursor.getInt(i++);
			hierarchy = cursor.getInt(i++);
			parentId = cursor.getString(i++);
			channelId = cursor.getInt(i++);
			programId = cursor.getInt(i++);
			programName = cursor.getString(i++);
			startTime = cursor.getLong(i++);
			endTime = cursor.getLong(i++);
			recordingDuration = cursor.getLong(i++);
			channelReferenceId = cursor.getString(i++);
			seriesId = cursor.getInt(i++);
			seasonNumber = cursor.getInt(i++);
			isProtected = 1 == cursor.getInt(i++) ? true : false;
			deleteTime = cursor.getLong(i++);
			trackId = cursor.getString(i++);
			uxReference = cursor.getString(i++);
			ageRating = cursor.getString(i++);			
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is the contract the Parcel constructor reads back, so any change must be
	 * mirrored there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeLong(scheduleId);
		dest.writeValue(parentId);
		dest.writeInt(state);
		dest.writeLong(seriesId);
		dest.writeLong(seasonNumber);
		dest.writeByte((byte) (isProtected ? 1 : 0));
		dest.writeInt(type);
		dest.writeLong(lastModifed);
		dest.writeByte((byte) (conflicted ? 1 : 0));
		dest.writeInt(hierarchy);
		dest.writeLong(channelId);
		dest.writeString(channelReferenceId);
		dest.writeLong(programId);
		dest.writeString(programName);
		dest.writeLong(recordingDuration);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeLong(deleteTime);
		dest.writeString(trackId);
		dest.writeString(uxReference);
		dest.writeString(ageRating);
	}

	/**
	 * Required by the Parcelable contract; createFromParcel routes to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<PVRRecordingSchedule> CREATOR = new Parcelable.Creator<PVRRecordingSchedule>() {
		public PVRRecordingSchedule createFromParcel(Parcel in) {
			return new PVRRecordingSchedule(in);
		}

		public PVRRecordingSchedule[] newArray(int size) {
			return new PVRRecordingSchedule[size];
		}
	};

	/**
	 * Depends only on id, so it agrees with equals, which also requires matching ids. A numeric id
	 * hashes by its long value: the String "42" and the Long 42 both give 42, and the result is
	 * 527 + 42 = 569. Text that is not a number falls back to its own hashCode, and a null id
	 * gives 527.
	 */
	@Override
	public int hashCode() {
		int result;
		if (id == null) {
			result = 0;
		} else {
			try {
				result = Long.valueOf(String.valueOf(id)).hashCode();
			} catch (NumberFormatException e) {
				result = id.hashCode();
			}
		}
		return 527 + result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj==null)
			return false;
		if (!(obj instanceof PVRRecordingSchedule))
			return false;
		
		PVRRecordingSchedule rs = (PVRRecordingSchedule)obj;		
		// ids compare by parsed long value, so "42" and 42L match. The object fields use a
		// null-safe check in which two nulls count as equal, and every primitive field must match
		// exactly.
		return Long.valueOf(String.valueOf(id)).longValue() == Long.valueOf(String.valueOf(rs.id)).longValue() &&
			   rs.lastModifed == lastModifed &&
			   rs.hierarchy == hierarchy &&
			   ((rs.parentId == null && parentId== null) ? true : (rs.parentId != null && rs.parentId.equals(parentId))) &&
			   rs.state == state &&
			   rs.type == type &&
			   rs.scheduleId == scheduleId &&
			   rs.seriesId == seriesId &&
			   rs.seasonNumber == seasonNumber &&
			   rs.isProtected == isProtected &&
			   rs.conflicted == conflicted &&
			   rs.channelId == channelId && 
			   ((rs.channelReferenceId == null && channelReferenceId == null) ? true : (rs.channelReferenceId != null && rs.channelReferenceId.equals(channelReferenceId))) && 
			   rs.programId == programId &&			
			   ((rs.programName == null && programName == null) ? true : (rs.programName != null && rs.programName.equals(programName))) && 
			   rs.startTime == startTime && 
			   rs.endTime == endTime &&
			   rs.recordingDuration == recordingDuration &&
			   rs.deleteTime == deleteTime &&
			   ((rs.trackId == null && trackId == null) ? true : (rs.trackId != null && rs.trackId.equals(trackId))) &&
			   ((rs.uxReference == null && uxReference == null) ? true : (rs.uxReference != null && rs.uxReference.equals(uxReference))) &&
			   ((rs.ageRating == null && ageRating == null) ? true : (rs.ageRating != null && rs.ageRating.equals(ageRating)));
	}

	/**
	 * Compares position by position, so the same items in a different order are unequal. A null on
	 * either side, or on both, gives false, while two empty lists give true.
	 */
	public static boolean equalsList(List<PVRRecordingSchedule> p1, List<PVRRecordingSchedule> p2) {
		if (p2 != null && p1 != null) {
			if (p1.size() != p2.size())
				return false;
			for (int i = 0; i < p1.size(); i++) {
				if (!p1.get(i).equals(p2.get(i)))
					return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	
	@Override
	public String toString() {
		return "PVRRecordingSchedule{" +
				"id=" + id +
				", scheduleId=" + scheduleId +
				", parentId=" + parentId +
				", state=" + state +
				", seriesId=" + seriesId +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", recordingDuration=" + recordingDuration +
				", type=" + type +
				", lastModifed=" + lastModifed +
				", conflicted=" + conflicted +
				", hierarchy=" + hierarchy +
				", channelId=" + channelId +
				", channelReferenceId='" + channelReferenceId + '\'' +
				", programId=" + programId +
				", programName='" + programName + '\'' +
				", seasonNumber=" + seasonNumber +
				", isProtected=" + isProtected +
				", deleteTime=" + deleteTime +
				", trackId='" + trackId + '\'' +
				", uxReference='" + uxReference + '\'' +
				", ageRating='" + ageRating + '\'' +
				'}';
	}

	/**
	 * True only when a series id is set and the type code maps to SERIE; a SERIE type with
	 * seriesId 0 gives false.
	 */
	public boolean isRecordingScheduleSerieType(){
		return seriesId != 0 && PVRRecordingScheduleType.fromInt(type) == PVRRecordingScheduleType.SERIE;
	}
	
	/**
	 * A schedule counts as valid when either programId or scheduleId is nonzero; a null schedule
	 * gives false.
	 */
	public static boolean isValidScheduled(PVRRecordingSchedule recording){		
		if (recording == null) return false;
		return recording.programId != 0 || recording.scheduleId != 0;
	}
	
	/**
	 * A null schedule gives false, as does a state code that maps to NO_STATE.
	 */
	public static  boolean isStateDefined(PVRRecordingSchedule schedule) {		
		return schedule != null && 
			   PVRRecordingStateType.fromInt(schedule.state) !=  PVRRecordingStateType.NO_STATE;
	}
	
	/**
	 * Parses the text form of id, so both "42" and 42L return 42.
	 */
	public long getRecordingId(){
		Long recordingId = Long.valueOf(String.valueOf(id));
		return recordingId;
	}
	
	public PVRRecordingStateType getPVRStateType(){
		return PVRRecordingStateType.fromInt(state);
	}
	
	public PVRRecordingHierarchyType getHierarchy(){
		return PVRRecordingHierarchyType.fromValue(hierarchy);
	}
}
