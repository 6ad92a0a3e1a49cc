/*
 * Holds one catalog entry parsed from JSON through the @Key mappings. Once compact() has run, it
 * also carries a numeric id, a catalog type and a device-type string derived from it. The id, type
 * and deviceTypes fields have no @Key, so they stay at their defaults until compact() runs with a
 * non-null pid, and getId() and isPlayback() depend on that call. Images arrive grouped as video
 * frames and covers: getImages() merges them into one list, and compactImages() passes each one to
 * ItaasImage.compactImage with its group's ImageType.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.util.CatalogTypeResolver;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.Image;
import com.melvero.mca.gvpclient.model.interfaces.Item;
import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.model.type.ImageType;

import java.util.ArrayList;
import java.util.List;

public class ItaasItem implements Item {
	@Key("Attributes") public ItaasAttributes attributes;
	@Key("Relations") public ItaasRelations relations;
	@Key("Images") public ItaasImages images;
	@Key("TrackId") public String trackId;
	@Key("Pid") public String pid;
	@Key("Title") public String title;
	@Key("ShortDescription") public String shortDescription;
	@Key("AgeRatingPid") public String ageRatingPid;
	@Key("Description") public String description;
	@Key("AvailableUntil") public long availableUntil;
	@Key("Rating") public long rating;
	@Key("RatingTotalVotes") public long ratingTotalVotes;
	@Key("Country") public String country;
	@Key("OriginalTitle") public String originalTitle;
	@Key("Personal") public String personal;
	@Key("RequiresPin") public boolean requiresPin;
	public long id;
	public CatalogItemType type;
	protected static final int UNDEFINED = -1;
	public String deviceTypes;
	
	@Override
	public String toString() {
		return "ItaasItem{" +
				"id=" + id +
				", type=" + type +
				", trackId='" + trackId + '\'' +
				", pid='" + pid + '\'' +
				", title='" + title + '\'' +
				", shortDescription='" + shortDescription + '\'' +
				", ageRatingPid='" + ageRatingPid + '\'' +
				", description='" + description + '\'' +
				", availableUntil=" + availableUntil +
				", rating=" + rating +
				", ratingTotalVotes=" + ratingTotalVotes +
				", country='" + country + '\'' +
				", originalTitle='" + originalTitle + '\'' +
				", personal='" + personal + '\'' +
				", requiresPin=" + requiresPin +
				", attributes=" + attributes +
				", relations=" + relations +
				", images=" + images +
				", deviceTypesIsPlayback='" + deviceTypes + '\'' +
				'}';
	}
	
	/**
	 * Returns null when no Images block was parsed. Otherwise it returns a new list with all video
	 * frames first and then all covers, which is empty if both groups are absent. It writes each
	 * image's type onto the same objects it adds, so the stored images are changed as well.
	 */
	public final List<? extends Image> getImages() {
		if(images == null) {
			return null;
		}
		
		List<ItaasImage> allImages = new ArrayList<ItaasImage>();
		
		List<ItaasImage> videoframes = images.videoFrames;
		if(videoframes != null) {
			for(ItaasImage image : videoframes) {
				image.type = ImageType.VIDEOFRAME.value();
				allImages.add(image);
			}
		}
		
	    List<ItaasImage> covers = images.covers;
	    if(covers != null) {
	    	for(ItaasImage image : covers) {
	    		image.type = ImageType.COVER.value();
	    		allImages.add(image);
	    	}
	    }
	    
	    return allImages;

	}
	
	public final void compactImages() {
	    if(images == null) {
	    	return;
	    }
	    
	    List<ItaasImage> videoframes = images.videoFrames;
	    if(videoframes != null) {
	    	for(ItaasImage image : videoframes) {
	    		ItaasImage.compactImage(image, ImageType.VIDEOFRAME);
	    	}
	    }
	    
	    List<ItaasImage> covers = images.covers;
	    if(covers != null) {
	    	for(ItaasImage image : covers) {
	    		ItaasImage.compactImage(image, ImageType.COVER);
	    	}
	    }
	}

	@Override
	public long getId() {
		return id;
	}
	
	/**
	 * The pid field is only read, never changed: every "_ANCHOR" is removed from a copy, so
	 * "A12_ANCHOR" yields the id and type of "A12". With a null pid nothing is set. Without
	 * attributes, deviceTypes becomes an empty string.
	 */
	public void compact() {

	    if(pid != null)
	    {
	        String tmpPid = pid.contains("_ANCHOR") ? pid.replaceAll("_ANCHOR", "") : pid;

	        id = ErrorLogger.toId(tmpPid);

	        type = CatalogTypeResolver.fromPid(tmpPid);

	        deviceTypes = attributes != null ? attributes.getDeviceTypes() : "";

	    }
	}
	
	/**
	 * A null or empty id gives false, and the literal string "null" gives true. Any other id gives
	 * true only when compact() has filled deviceTypes and deviceTypes contains the id as a plain
	 * substring.
	 */
	public boolean isPlayback(String deviceID) {
		
		if(deviceID != null && !deviceID.isEmpty())

	    return
	     "null".equals(deviceID) ? true : deviceTypes != null && deviceTypes.contains(deviceID);
	    else
	        return false;
	}
}
