/*
 * Forwards a successful list result straight to BaseActivity.channelsLoaded; failure handling is
 * not overridden here.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.gvpclient.request2.GvpRequestListener;

import java.util.List;

final class ListResultCallback extends GvpRequestListener<List> {
    final BaseActivity activity;
    ListResultCallback(BaseActivity activity){
        super();
        this.activity = activity;
    }
    @Override
	public final void onGvpSuccess( List list){
        activity.channelsLoaded(list);
    }
}
