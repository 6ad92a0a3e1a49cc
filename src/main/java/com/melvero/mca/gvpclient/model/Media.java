package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.model.type.StreamingType;

import java.io.Serializable;
import java.util.List;

public class Media implements Serializable, Video {
	@Key("Id")
	public long id;
	/** Where the media plays from; set once asked for. */
	public MediaUrl mediaUrl;
	@Key("Quality")
	public int quality;
	@Key("Type")
	public int type;
	@Key("PlayType")
	public int playType;
	@Key("Drm")
	public int drm;
	@Key("Languages")
	public List<Language> languages;
	@Key("IsDtp")
	public boolean dtp;
	/** Compatibility type of the stream, as the assistant's answers give it. */
	public int compatibilityType;

	/** Whether the media can be downloaded to play offline. */
	public boolean isDtp() {
		return dtp;
	}

	public StreamingType getStreamingType() {
		return StreamingType.fromInt(playType);
	}

	@Override
	public int getDrm() {
		return drm;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getUrl() {
		return mediaUrl == null ? null : mediaUrl.url;
	}

	@Override
	public QualityType getQuality() {
		return QualityType.fromInt(quality);
	}
}
