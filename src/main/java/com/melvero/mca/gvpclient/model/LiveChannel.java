package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import com.melvero.mca.gvpclient.model.config.LanguageOrder;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A live channel of the channel map; ItaasLiveChannel fills it from an ITAAS reply.
 */
public class LiveChannel {
	public long id;
	@Key("Name")
	public String name;
	@Key("ChannelNumber")
	public int channelNumber;
	@Key("EpgLiveChannelReferenceId")
	public long epgId;
	@Key("CallLetter")
	public String callLetter;
	@Key("Dvr")
	public boolean isDvr;
	@Key("AdvancedCDNServices")
	public boolean isAdvancedCDNServices;
	public boolean isPVRManagable;
	public boolean isStartOver;
	public boolean isRestartTV;
	public boolean isPlayback;
	public boolean isPVRPlayback;
	public boolean isActive = true;

	public String getTitle() {
		return name;
	}
	public LiveChannelMode mode = LiveChannelMode.NON_SUBSCRIBED;
	public String logoImageURL;
	public String iconImageURL;
	public String deviceTypesIsStartOver;
	public String deviceTypesIsPlayback;
	public List<Long> subscriptions = new ArrayList<>();
	public List<LiveStream> streams = new ArrayList<>();
	public List<LiveSchedule> programs = new ArrayList<>();
	public String defaultLanguageOrders;

	public long getId() {
		return id;
	}

	/** The audio/subtitle pairs the channel prefers, in order. */
	public List<LanguageOrder> getDefaultLanguageOrders() {
		return ErrorLogger.toLanguageOrders(defaultLanguageOrders);
	}

	/**
	 * Whether the channel plays on the device type (its playback device types name it).
	 */
	public boolean isPlayback(String deviceType) {
		return deviceTypesIsPlayback != null && deviceTypesIsPlayback.contains(deviceType);
	}

	/**
	 * Whether start over is offered on the device type (its start-over device types name it).
	 */
	public boolean isStartOverEnabled(String deviceType) {
		return deviceTypesIsStartOver != null && deviceTypesIsStartOver.contains(deviceType);
	}

	/**
	 * How the user may use the channel.
	 */
	public enum LiveChannelMode {
		SUBSCRIBED_PLAYABLE,
		SUBSCRIBED_NON_PLAYABLE,
		NON_SUBSCRIBED,
		INACTIVE,
		/** Not known (no channel). */
		NONE;

		public static LiveChannelMode getChannelMode(boolean isPlayback, boolean isActive, boolean isSubscribed) {
			if (!isActive)
				return INACTIVE;
			if (!isSubscribed)
				return NON_SUBSCRIBED;
			return isPlayback ? SUBSCRIBED_PLAYABLE : SUBSCRIBED_NON_PLAYABLE;
		}
	}

	@Override
	public String toString() {
		return "LiveChannel{id=" + id + ", name='" + name + "', channelNumber=" + channelNumber
				+ ", epgId=" + epgId + ", mode=" + mode + ", isDvr=" + isDvr + ", isPVRManagable=" + isPVRManagable
				+ ", isPlayback=" + isPlayback + ", subscriptions=" + subscriptions + ", streams=" + streams + '}';
	}
}
