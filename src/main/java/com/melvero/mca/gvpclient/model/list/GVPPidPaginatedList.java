package com.melvero.mca.gvpclient.model.list;

import com.google.api.client.util.Key;

import java.util.ArrayList;

/**
 * A page of the children of one pid.
 */
public class GVPPidPaginatedList<T> extends GVPPaginatedList<T> {
	@Key("Pid") public String pid;

	/**
	 * Leaves the list non-null.
	 */
	public static void compact(GVPPidPaginatedList list) {
		if (list.list == null) {
			list.list = new ArrayList();
		}
	}
}
