package com.melvero.mca.gvpclient.util;

import com.melvero.mca.gvpclient.model.type.CatalogItemType;

/**
 * Tells the kind of a catalogue item from the prefix of its pid.
 */
public class CatalogTypeResolver {

	public static CatalogItemType fromPid(String pid) {
		if (pid == null) {
			return CatalogItemType.UNKNOWN;
		}
		if (pid.startsWith("MOV")) return CatalogItemType.MOVIE;
		if (pid.startsWith("EPI")) return CatalogItemType.EPISODE;
		if (pid.startsWith("SEA")) return CatalogItemType.SEASON;
		if (pid.startsWith("SER")) return CatalogItemType.SERIE;
		if (pid.startsWith("SUB")) return CatalogItemType.SUBSCRIPTION;
		if (pid.startsWith("LSC")) return CatalogItemType.LIVEPROGRAM;
		if (pid.startsWith("LCH")) return CatalogItemType.LIVECHANNEL;
		if (pid.startsWith("LNK")) return CatalogItemType.LINK;
		return CatalogItemType.UNKNOWN;
	}
}
