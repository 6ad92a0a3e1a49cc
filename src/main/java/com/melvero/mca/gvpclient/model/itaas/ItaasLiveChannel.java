/*
 * Turns a parsed live channel into the LiveChannel fields the client reads: numeric ids, logo and
 * icon URLs, per-device feature flags, the maximum stream quality and the ids of the subscriptions
 * it depends on. compactChannel must run first, because computeMode reads the isPlayback flag it
 * sets and updateWithItaasLiveStreams reads channel.id and maxQualityStr. A feature is on for this
 * device when its attribute list holds the GvpClient device type id followed by "_1". Streams are
 * filtered to the channel, then to one DRM technology, then to one per quality level.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveStream;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.type.ImageType;

import java.util.ArrayList;
import java.util.List;

public class ItaasLiveChannel extends LiveChannel {
	@Key("Attributes") public ItaasAttributes attributes;
	@Key("Relations") public ItaasRelations relations;
	@Key("Images") public ItaasImages images;
	@Key("TrackId") public String trackId;
	@Key("Pid") public String pid;
	/**
	 * Kept as the maximum when compactChannel finds no quality entry for the current device type.
	 */
	public String maxQualityStr = ItaasQualityType.HD.value();
	
	/**
	 * Nothing is set when pid is null. A missing logo or icon image resets that URL to null.
	 */
	public static void compactChannel(ItaasLiveChannel channel) {
		
		if(channel.pid != null) {
			
			channel.id = ErrorLogger.toId(channel.pid);
			
			ItaasImage logoImage = channel.getImage(ImageType.LOGO);
			if(logoImage != null)
				channel.logoImageURL = logoImage.url;
			else
				channel.logoImageURL = null;
			
			ItaasImage iconImage = channel.getImage(ImageType.ICON);
			if(iconImage != null)
				channel.iconImageURL = iconImage.url;
			else
				channel.iconImageURL = null;
			
			
			
			if(channel.attributes != null) {
				
				String deviceTypeId = String.valueOf(GvpClient.getInstance().deviceTypeId);
				
				if(channel.attributes.devicetypesIsStartOverEnabled != null 
						&& !channel.attributes.devicetypesIsStartOverEnabled.isEmpty()) {
					// With device type 5, an entry "5_1" enables start-over. The loop below
					// collects every enabled type, so ["5_1", "7_0", "9_1"] gives ["5", "9"] for
					// deviceTypesIsStartOver.
					channel.isStartOver = channel.attributes.devicetypesIsStartOverEnabled.contains(deviceTypeId + "_1");

					List<String> startOverDeviceTypes = new ArrayList<String>();
					for (String deviceType : channel.attributes.devicetypesIsStartOverEnabled) {
						if(deviceType.contains("_1"))
							startOverDeviceTypes.add(deviceType.replace("_1",""));
					}

					if(!startOverDeviceTypes.isEmpty())
						channel.deviceTypesIsStartOver = ErrorLogger.join(startOverDeviceTypes);
				}
				
				// Start-over and playback keep their previous values when their list is null or
				// empty. This flag and the two PVR flags below instead become false when their
				// list is null.
				channel.isRestartTV = channel.attributes.devicetypesIsRestartTVEnabled != null
						&& channel.attributes.devicetypesIsRestartTVEnabled.contains(deviceTypeId + "_1");
				
				if(channel.attributes.devicetypesIsPlayback != null
						&& !channel.attributes.devicetypesIsPlayback.isEmpty()) {	
					channel.isPlayback = channel.attributes.devicetypesIsPlayback.contains(deviceTypeId + "_1");
					channel.deviceTypesIsPlayback = channel.attributes.getDeviceTypesIsPlayback();
				}
				
				channel.isPVRPlayback = channel.attributes.devicetypesIsPVRPlayback != null
						&& channel.attributes.devicetypesIsPVRPlayback.contains(deviceTypeId + "_1");

				channel.isPVRManagable = channel.attributes.deviceTypesIsPVRManageable != null
						&& channel.attributes.deviceTypesIsPVRManageable.contains(deviceTypeId + "_1");
				
				// Entries look like "5-HD". The first entry starting with the device type and a
				// dash sets maxQualityStr to the text after its last dash.
				List<String> qualities = channel.attributes.deviceTypesQualities;
				if(channel.attributes.deviceTypesQualities != null)
				for(String quality : qualities) {
					
					if(quality.startsWith(deviceTypeId + "-")) {
						channel.maxQualityStr = quality.substring(quality.lastIndexOf("-") + 1);
						break;
					}
				}
			}
			
			if(channel.relations != null 
					&& channel.relations.productDependenciesPids != null) {
				
				// The list is replaced on each run, with one id per product dependency pid.
				channel.subscriptions = new ArrayList<Long>();
				for (String SubPid : channel.relations.productDependenciesPids)
					channel.subscriptions.add(ErrorLogger.toId(SubPid));
				
			}
		}
	}
	
	public ItaasImage getImage(ImageType imageType) {		
		return images != null ? images.getImage(imageType) : null;
	}
	
	/**
	 * An epgServiceID of -1 skips the lookup and returns true without touching channelNumber.
	 * Otherwise, with epgServiceID 12, an entry "12_105" sets channelNumber to 105 and returns
	 * true. False means no entry matched, or the channel or its attributes are missing. The text
	 * after the prefix must be an integer, or Integer.valueOf throws NumberFormatException.
	 */
	public static boolean computeChannelNumber(ItaasLiveChannel channel, long epgServiceID) {
		
		if(epgServiceID != -1) {

			boolean result = false;

			if(channel != null 
					&& channel.attributes != null
					&& channel.attributes.channelMapNumber != null) {

				String prefix = epgServiceID + "_";

				for(String channelNumberStr : channel.attributes.channelMapNumber) {
					if(channelNumberStr.startsWith(prefix)) {

						channel.channelNumber = Integer.valueOf(channelNumberStr.substring(prefix.length()));
						result = true;
						break;
					}
				}
			}

			return result;

		}
		else
			return true;
	}
	
	/**
	 * The channel counts as subscribed when the id of any given subscription appears among its
	 * product dependencies; a null list means not subscribed. The mode combines that result with
	 * isPlayback and isActive.
	 */
	public static void computeMode(ItaasLiveChannel channel, List<Subscription> subscriptions) {
	    boolean isSubscribed = false;
	    
	    if (subscriptions != null) {
	      for (Subscription subscription : subscriptions) {
	        if (isUserSubscribedToChannel(channel, subscription)) {
	          isSubscribed = true;
	          break;
	        }
	      }
	    } 
	    
	    channel.mode = LiveChannel.LiveChannelMode.getChannelMode(channel.isPlayback, channel.isActive, isSubscribed);
	}
	
	/**
	 * Matches "SUB" followed by the subscription id, so id 42 needs the pid "SUB42".
	 */
	private static boolean isUserSubscribedToChannel(ItaasLiveChannel channel, Subscription subscription) {
	    return 
	      channel != null
	      && channel.relations != null 
	      && channel.relations.productDependenciesPids != null 
	      && channel.relations.productDependenciesPids.contains("SUB" + subscription.id);
	  }
	
	/**
	 * Does nothing for a null channel or a null or empty stream list. Otherwise streams is
	 * replaced, even if no stream ends up matching. Every candidate stream must have non-null
	 * attributes.
	 */
	public static void updateWithItaasLiveStreams(ItaasLiveChannel channel, List<ItaasLiveStream> itaasLiveStreams) {

		if (channel != null 
				&& itaasLiveStreams != null 
				&& !itaasLiveStreams.isEmpty()) {

			channel.streams = new ArrayList<LiveStream>();

			List<ItaasLiveStream> streamsOfChannel = getStreamsOfChannel(channel, itaasLiveStreams);

			List<ItaasLiveStream> streamsOfPreferedTechnology = getStreamsOfPreferredTechnology(streamsOfChannel);

			// The loop counts down from LD's value to the maximum's value, so it adds nothing when
			// the maximum's value is greater than LD's. A stream is skipped when the first element
			// of its auto list is true.
			int maxQualityInt = ItaasQualityType.fromString(channel.maxQualityStr).getIntValue();
			int minQualityInt = ItaasQualityType.fromString(ItaasQualityType.LD.value()).getIntValue();

			// one non-auto stream per quality level, from the lowest up to the channel's maximum
			for (int i = minQualityInt; i >= maxQualityInt; i--) {

				for (ItaasLiveStream liveStream : streamsOfPreferedTechnology) {
					
					ItaasAttributes itaasAttributes = liveStream.attributes;
					
					if ((itaasAttributes.auto == null || itaasAttributes.auto.size() <= 0 || !itaasAttributes.auto.get(0))
							&& ItaasQualityType.fromString(liveStream.qualityStr).getIntValue() == i) {
						
						LiveStream newStream = LiveStream.compactFromItaasLiveStream(liveStream);
						newStream.channelId = channel.id;
						channel.streams.add(newStream);
						break;
					}
				}

			}
		}
	}
	
	private static List<ItaasLiveStream> getStreamsOfChannel(ItaasLiveChannel channel, List<ItaasLiveStream> streams) {
	    List<ItaasLiveStream> channelStreams = new ArrayList<ItaasLiveStream>();

	    if (streams != null && channel.relations != null && channel.relations.mediaPids != null) {
	      for(ItaasLiveStream stream : streams) {
	        if (channel.relations.mediaPids.contains(stream.pid)) {
	          channelStreams.add(stream);
	        }
	      }
	    }
	    
	    return channelStreams;
	  }
	
	/**
	 * Keeps DashWidevine streams with DASH DRM. SS streams with PlayReady are kept only while no
	 * Dash stream has been seen yet, and any Dash stream wins. For [PR1, DASH1, PR2] the result is
	 * [DASH1]; for [PR1, PR2] it is both.
	 */
	private static List<ItaasLiveStream> getStreamsOfPreferredTechnology(List<ItaasLiveStream> streams) {
	    List<ItaasLiveStream> dashStreams = new ArrayList<ItaasLiveStream>();
	    List<ItaasLiveStream> playReadyStreams = new ArrayList<ItaasLiveStream>();

	    if (streams != null) {

	    	for (ItaasLiveStream stream : streams) {

				ItaasStreamingType streamingType = ItaasStreamingType.fromString(stream.streamingType);
				ItaasDrmType drmType = ItaasDrmType.fromString(stream.drmType);
				
				if (streamingType == ItaasStreamingType.DashWidevine && drmType == ItaasDrmType.DASH) {
					dashStreams.add(stream);
				}

				if (streamingType == ItaasStreamingType.SS && drmType == ItaasDrmType.PLAY_READY) {
					if (dashStreams.size() == 0)
						playReadyStreams.add(stream);
				}
			}
	    	
	    	return dashStreams.size() > 0 ? dashStreams : playReadyStreams;
	    }
	    else {
	    	return new ArrayList<ItaasLiveStream>();
	    }
	}

	@Override
	public String toString() {
		return "ItaasLiveChannel" +
				"[" + super.toString() +
				", pid=" + pid +
				", images=" + images +
				"]";
	}
}
