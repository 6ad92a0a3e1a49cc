package com.melvero.mca.go.mycontents.presenter;

import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * Hands the user's rented items, or the failure to get them, to the presenter's rented tab.
 */
public final class RentedItemsCallback extends GvpRequestListener<List<SimpleItem>> {

	final MyTVPresenter presenter;

	public RentedItemsCallback(MyTVPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onGvpSuccess(List<SimpleItem> items) {
		presenter.notifyContent(MyTVType.TRANSACTIONAL, items);
	}

	@Override
	public void onGvpFailure(GvpException exception) {
		presenter.notifyRefresh(MyTVType.TRANSACTIONAL);
	}
}
