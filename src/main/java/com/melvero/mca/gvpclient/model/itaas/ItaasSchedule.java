/*
 * Maps a parsed EPG schedule entry onto the LiveSchedule fields. Ids are derived from pids; times,
 * title and season are copied; genres and program types are joined into strings; and image URLs
 * are read from the Images block. Entries without a pid are passed to
 * LiveSchedule.compactProgramInfo instead.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.Image;
import com.melvero.mca.gvpclient.model.LiveSchedule;

import java.util.List;

public class ItaasSchedule extends LiveSchedule {
	@Key("Attributes") public ItaasAttributes attributes;
	@Key("Images") public ItaasImages images;
	@Key("Pid") public String pid;
	@Key("TrackId") public String trackId;
	@Key("ChannelId") public String channelIdStr;
	@Key("Title") public String title;
	@Key("AgeRatingPid") public String ageRatingPid;
	@Key("LiveChannelPid") public String liveChannelPid;
	@Key("Start") public long start;
	@Key("End") public long end;
	@Key("LiveProgramPid") public String epgProgramPid;
	@Key("EpgSerieId") public long epgSerieId;
	@Key("SeasonNumber") public long seasonNumber;
	@Key("GenrePids") public List<String> genrePids;
	@Key("Relations") public ItaasRelations relations;
	
	public static void compactProgramInfo(ItaasSchedule schedule) {
		
		if(schedule.pid != null) {
			
			schedule.id = ErrorLogger.toId(schedule.pid);
			
			schedule.ageRating = ErrorLogger.toId(schedule.ageRatingPid);
			
			// When ErrorLogger.toId gives -1 for the live channel pid, the ChannelId text is
			// parsed instead. That text must then hold an integer, or Integer.valueOf throws
			// NumberFormatException.
			schedule.channelId = ErrorLogger.toId(schedule.liveChannelPid);
			if(schedule.channelId == -1)
				schedule.channelId = Integer.valueOf(schedule.channelIdStr);
			
			schedule.epgProgramId = ErrorLogger.toId(schedule.epgProgramPid);
			
			schedule.name = schedule.title;
			
			schedule.startTime = schedule.start;
			schedule.endTime = schedule.end;
			
			schedule.epgSeriesId = schedule.epgSerieId;
						
			schedule.epgProgramType = schedule.attributes != null ? ErrorLogger.join(schedule.attributes.programTypes) : "";
			
			// Top-level GenrePids take priority over the relations' genre pids. With neither
			// GenrePids nor relations, the genre is an empty string.
			if(schedule.genrePids != null)
				schedule.epgProgramGenre = ErrorLogger.join(ErrorLogger.toIds(schedule.genrePids));
			else {
				schedule.epgProgramGenre = schedule.relations != null ? ErrorLogger.join(ErrorLogger.toIds(schedule.relations.genrePids)) : "";
			}
			
			// The entries are joined and parsed with Boolean.valueOf, so the result is true only
			// when the joined text reads "true" in any letter case. With no attributes or a null
			// list it is false.
			schedule.cpvrDisable = schedule.attributes != null && schedule.attributes.cpvrDisable != null
					? Boolean.valueOf(ErrorLogger.join(schedule.attributes.cpvrDisable)) : false;
			
			if(schedule.images != null) {
				
				schedule.coverImageUrl = schedule.images.getCoverImageUrl();
				schedule.videoFrameImageUrl = schedule.images.getVideoFrameImageUrl();
				schedule.bannerImageUrl = schedule.images.getBannerImageUrl();
				
			}
			
			// The long season number is narrowed to int, which keeps only its low 32 bits.
			schedule.epgSeasonNumber = (int)schedule.seasonNumber;
			
		}
		else
			LiveSchedule.compactProgramInfo(schedule);
	}
	
	@Override
	public String toString() {
		return "ItaasSchedule" +
				"[" + super.toString() +
				", images=" + (images == null ? images : images.videoFrames) +
				"]";
	}

	/**
	 * Returns only the video frames, not the covers, and null when there are none.
	 */
	@Override
	public List<? extends Image> getImages() {
		return 
	      images != null && images.videoFrames != null ? images.videoFrames : null;
	}

	@Override
	public String getTrackID() {
		return trackId;
	}
}
