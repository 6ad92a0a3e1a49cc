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
		return new DrmConfig(PayTVConfiguration.getLicenseServer(), token, drm(video), format(video), PayTVConfiguration.getLicenseCustomData(), playbackId);
	}

	private static DrmType drm(Video video)
	{
		switch (com.melvero.mca.gvpclient.model.type.DrmType.fromInt(video.getDrm()))
		{
			case PLAYREADY:
				return DrmType.PLAYREADY;
			case DASH_WIDEVINE:
				return DrmType.WIDEVINE;
			default:
				return DrmType.NONE;
		}
	}

	private static StreamFormat format(Video video)
	{
		StreamingType type = video.getStreamingType();
		return type == StreamingType.SS ? StreamFormat.SMOOTH_STREAMING : type == StreamingType.DASHAVC ? StreamFormat.DASH : StreamFormat.UNKNOWN;
	}
}
