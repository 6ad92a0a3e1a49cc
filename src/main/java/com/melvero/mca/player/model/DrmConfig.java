/*
 * Holds the licence parameters of one source, fixed at construction, as DrmManager reads them. A
 * NONE scheme skips the request. licenseUrl is the POST target, and a null or empty one gives
 * status 1. token and playbackId are sent as headers and customData as the body.
 */
package com.melvero.mca.player.model;

import com.melvero.mca.player.model.type.DrmType;
import com.melvero.mca.player.model.type.StreamFormat;

/** Licence parameters of one source: where to ask for the licence and with which credentials. */
public class DrmConfig
{
	public final String licenseUrl;
	public final String token;
	public final DrmType drm;
	public final StreamFormat format;
	public final String customData;
	public final String playbackId;

	public DrmConfig(String licenseUrl, String token, DrmType drm, StreamFormat format, String customData, String playbackId)
	{
		this.licenseUrl = licenseUrl;
		this.token = token;
		this.drm = drm;
		this.format = format;
		this.customData = customData;
		this.playbackId = playbackId;
	}

	@Override
	public String toString()
	{
		// Prints only the scheme, format and licence server; the token, custom data and playback
		// id are left out.
		return "DrmConfig{" + drm + ", " + format + ", " + licenseUrl + "}";
	}
}
