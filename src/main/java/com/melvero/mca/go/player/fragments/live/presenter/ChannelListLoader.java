/*
 * Background task that loads live channels through LiveChannelHelper from the presenter's EPG
 * database. forceRefresh is passed through unchanged, and the returned object goes to the callback
 * paired with this task.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.player.helpers.LiveChannelHelper;
import com.melvero.mca.gvpclient.async.BackgroundTask;

final class ChannelListLoader extends BackgroundTask {

	final LiveChannelPresenter presenter;
	final boolean forceRefresh;

	ChannelListLoader(LiveChannelPresenter liveChannelPresenter, boolean forceRefresh) {
		presenter = liveChannelPresenter;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final Object doInBackground() {

		return LiveChannelHelper.loadLiveChannels(presenter.epgDatabase, forceRefresh);
	}

}
