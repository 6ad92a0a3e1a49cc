/*
 * Common base for queries on the contents path: the pids go to PidListRequest under the parameter
 * name pids, the path is set to contents and a first URL is built, which subclasses rebuild after
 * adding parameters.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.request2.itaas.PidListRequest;

import java.util.List;

/**
 * Base request for the "contents" endpoint, queried by pids.
 */
public abstract class ContentRequest<T> extends PidListRequest<T> {
	
	public ContentRequest(){}
	
    public ContentRequest(TimeUtils timeUtils, List<String> pids) {

        super(timeUtils, pids, "pids");

        this.path = "contents";
        this.url = this.buildUrl();    
    }
}
