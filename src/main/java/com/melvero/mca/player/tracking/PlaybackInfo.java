package com.melvero.mca.player.tracking;

/** What the live player reports about a playback to its analytics. */
public class PlaybackInfo
{
	public String sessionId;
	public String userId;
	public String channelName;
	public String accountType;
	public String deviceModel;
	public String region;
	public String networkType;
	public String contentId;
	public String profile;
	public String deviceId;
	public String subscription;
	public String osVersion;
	public String assetId;
	public String streamUrl;
	public String appVersion;
	public String programId;
	public String itemType;
}
