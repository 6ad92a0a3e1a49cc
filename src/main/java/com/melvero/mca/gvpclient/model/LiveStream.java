/*
 * Represents one stream of a live channel as a Video, built from an ITAAS stream by
 * compactFromItaasLiveStream. That method turns the reply's text types into the int codes that the
 * getters map back to StreamingType and QualityType.
 */
package com.melvero.mca.gvpclient.model;

import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.model.type.StreamingType;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveStream;
import com.melvero.mca.gvpclient.model.itaas.ItaasQualityType;
import com.melvero.mca.gvpclient.model.itaas.ItaasStreamingType;

/**
 * A stream of a live channel.
 */
public class LiveStream implements Video {
	public long id;
	public long channelId;
	public String url;
	public String streamingType;
	public String drmType;
	public int quality;
	public long epgVersion;
	public int provider;
	/** StreamingType value. */
	public int type;
	public String licenseServerUrl;
	/** DrmType value. */
	public int drm;

	/**
	 * Only id, url, the streaming and DRM type texts, type and quality are set; channelId,
	 * licenseServerUrl, drm, epgVersion and provider keep their defaults of 0 or null.
	 */
	public static LiveStream compactFromItaasLiveStream(ItaasLiveStream itaasLiveStream) {
		LiveStream stream = new LiveStream();
		stream.id = ErrorLogger.toId(itaasLiveStream.pid);
		stream.url = itaasLiveStream.publicUrl;
		stream.streamingType = itaasLiveStream.streamingType;
		stream.drmType = itaasLiveStream.drmType;
		// The streaming type is kept twice: as the raw text and as its int code, which
		// getStreamingType turns back into a StreamingType.
		stream.type = ItaasStreamingType.fromString(itaasLiveStream.streamingType).getIntValue();
		stream.quality = ItaasQualityType.fromString(itaasLiveStream.qualityStr).getIntValue();
		return stream;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public QualityType getQuality() {
		return QualityType.fromInt(quality);
	}

	@Override
	public StreamingType getStreamingType() {
		return StreamingType.fromInt(type);
	}

	@Override
	public String getLicenseServerUrl() {
		return licenseServerUrl;
	}

	@Override
	public int getDrm() {
		return drm;
	}

	@Override
	public String toString() {
		return "LiveStream{id=" + id + ", channelId=" + channelId + ", url='" + url + "', quality=" + quality + '}';
	}
}
