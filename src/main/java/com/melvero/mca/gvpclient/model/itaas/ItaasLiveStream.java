/*
 * Parsed ITAAS stream entry; quality, streaming type and DRM type stay raw strings for the
 * matching Itaas enums' fromString to decode.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

public class ItaasLiveStream {
	@Key("Attributes") public ItaasAttributes attributes;
	@Key("Pid") public String pid;
	@Key("Quality") public String qualityStr;
	@Key("StreamingType") public String streamingType;
	@Key("DrmType") public String drmType;
	@Key("PublicUrl") public String publicUrl;
	@Key("IsDtp") public boolean dtp;
}
