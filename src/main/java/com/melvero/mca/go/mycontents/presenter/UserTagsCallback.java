package com.melvero.mca.go.mycontents.presenter;

import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.gvpclient.model.UserTag;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * Hands one tag list of the user (watched, My list, followed), or the failure to get it, to its tab.
 */
final class UserTagsCallback extends GvpRequestListener<List<UserTag>> {

	final MyTVPresenter presenter;
	final MyTVType type;

	UserTagsCallback(MyTVPresenter presenter, MyTVType type) {
		this.presenter = presenter;
		this.type = type;
	}

	@Override
	public void onGvpSuccess(List<UserTag> tags) {
		presenter.notifyContent(type, tags);
	}

	@Override
	public void onGvpFailure(GvpException exception) {
		presenter.notifyRefresh(type);
	}
}
