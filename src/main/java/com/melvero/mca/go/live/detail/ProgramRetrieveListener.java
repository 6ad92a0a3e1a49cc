package com.melvero.mca.go.live.detail;

import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * The programme asked from the catalogue when the EPG database does not hold it.
 */
final class ProgramRetrieveListener extends GvpRequestListener<LiveSchedule> {

	final LiveDetailFragment fragment;

	ProgramRetrieveListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGvpSuccess(LiveSchedule schedule) {
		if (fragment.getActivity() != null) fragment.setProgram(schedule);
	}

	@Override
	public void onGvpFailure(GvpException e) {
		fragment.showErrorPage();
		fragment.handleError(e);
	}
}
