package com.melvero.mca.go.player.helpers;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.player.config.PlayerConfig;
import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.StreamingType;
import com.melvero.mca.player.model.DrmConfig;
import com.melvero.mca.player.model.type.DrmType;
import com.melvero.mca.player.model.type.StreamFormat;

/** Licence parameters of a title's media, as the player takes them with each source. */
public final class DrmHeaders
{
	private DrmHeaders()
	{
	}

	/** A downloaded media: its licence was kept with the download. */
	public static DrmConfig build(Media media)
	{
		return new DrmConfig(PlayerConfig.getLicenseServer(), null, drm(media), format(media), PayTVConfiguration.getLicenseCustomData(), null);
	}

	/** A streamed media: the licence is asked for with the session's token and the user's playback id. */
	public static DrmConfig build(Video video, String token, String playbackId)
	{
		Media media = video instanceof Media ? (Media) video : null;
		return new DrmConfig(PayTVConfiguration.getLicenseServer(), token, drm(media), format(media), PayTVConfiguration.getLicenseCustomData(), playbackId);
	}

	private static DrmType drm(Media media)
	{
		if (media == null)
		{
			return DrmType.NONE;
		}
		switch (com.melvero.mca.gvpclient.model.type.DrmType.fromInt(media.drm))
		{
			case PLAYREADY:
				return DrmType.PLAYREADY;
			case DASH_WIDEVINE:
				return DrmType.WIDEVINE;
			default:
				return DrmType.NONE;
		}
	}

	private static StreamFormat format(Media media)
	{
		if (media == null)
		{
			return StreamFormat.UNKNOWN;
		}
		StreamingType type = media.getStreamingType();
		return type == StreamingType.SS ? StreamFormat.SMOOTH_STREAMING : type == StreamingType.DASHAVC ? StreamFormat.DASH : StreamFormat.UNKNOWN;
	}
}
