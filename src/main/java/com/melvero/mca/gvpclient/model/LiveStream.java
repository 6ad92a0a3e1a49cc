package com.melvero.mca.gvpclient.model;

import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveStream;
import com.melvero.mca.gvpclient.model.itaas.ItaasQualityType;

/**
 * A stream of a live channel.
 */
public class LiveStream {
	public long id;
	public long channelId;
	public String url;
	public String streamingType;
	public String drmType;
	public int quality;

	public static LiveStream compactFromItaasLiveStream(ItaasLiveStream itaasLiveStream) {
		LiveStream stream = new LiveStream();
		stream.id = ErrorLogger.toId(itaasLiveStream.pid);
		stream.url = itaasLiveStream.publicUrl;
		stream.streamingType = itaasLiveStream.streamingType;
		stream.drmType = itaasLiveStream.drmType;
		stream.quality = ItaasQualityType.fromString(itaasLiveStream.qualityStr).getIntValue();
		return stream;
	}

	@Override
	public String toString() {
		return "LiveStream{id=" + id + ", channelId=" + channelId + ", url='" + url + "', quality=" + quality + '}';
	}
}
