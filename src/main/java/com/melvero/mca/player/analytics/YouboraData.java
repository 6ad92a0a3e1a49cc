package com.melvero.mca.player.analytics;

/** What the VOD player reports about a playback to its analytics. */
public class YouboraData
{
	public String transactionCode;
	public String userId;
	public String title;
	public String accountId;
	public String deviceName;
	public String accountRegion;
	public String networkType;
	public String contentId;
	public String accountSegment;
	public String accountDeviceId;
	public String accountType;
	public String appVersion;
	public String cdnNode;
	public String qualities;
	public String sessionId;
	public String commercializationType;
	public String itemType;

	@Override
	public String toString()
	{
		return "YouboraData{" + contentId + ", " + title + ", " + networkType + "}";
	}
}
