package com.melvero.mca.gvpclient.model.list;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list reply: the items, the page size asked for and the total count.
 */
public class GVPPaginatedList<T> {
	@Key("List") public List<T> list = new ArrayList<>();
	@Key("Limit") public int limit;
	@Key("Count") public int count;

	@Override
	public String toString() {
		return "GVPPaginatedList{count=" + count + ", limit=" + limit + ", list=" + list + '}';
	}
}
