/*
 * Retries loading rented items for the transactional page. The presenter first announces loading
 * for TRANSACTIONAL, then the request goes out with the presenter's session id, and the presenter
 * receives the result.
 */
package com.melvero.mca.go.mycontents.finishedrecordings;

import android.view.View;

import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.go.mycontents.presenter.MyTVPresenter;
import com.melvero.mca.go.mycontents.presenter.RentedItemsCallback;
import com.melvero.mca.gvpclient.GvpClient;

final class RetryClickListener implements View.OnClickListener {
	
	final TransactionalFragment fragment;
	
	RetryClickListener(TransactionalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MyTVPresenter myTVPresenter = fragment.presenter;
		myTVPresenter.notifyLoading(MyTVType.TRANSACTIONAL);
		GvpClient.getRentedItems(myTVPresenter.sessionId, new RentedItemsCallback(myTVPresenter));
	}
}
