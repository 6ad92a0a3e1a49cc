package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

/**
 * A content related to a catalogue item (its source pid), such as a trailer stream.
 */
public class ItaasRelatedContent {
	@Key("SourcePid") public String sourcePid;
	@Key("Type") public String type;
	@Key("Content") public ItaasLiveStream content;
}
