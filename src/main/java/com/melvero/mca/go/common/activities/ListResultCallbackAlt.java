package com.melvero.mca.go.common.activities;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;

import java.util.List;

final class ListResultCallbackAlt extends GvpRequestListener<List> {
    final com.melvero.mca.go.common.activities.BaseActivity activity;
    ListResultCallbackAlt(BaseActivity activity){
        super();
        this.activity = activity;
    }
    @Override
	public final void onGvpSuccess(List list){
        // Behaves the same as ListResultCallback: success passes the list straight to
        // channelsLoaded.
        activity.channelsLoaded(list);
    }
}
