/*
 * Task callback that takes a loaded channel list and hands it to the fragment. It then forwards
 * the presenter's playback state to the active controller and asks for another, non-forced list
 * load. Errors are ignored, and nothing runs when the fragment is null.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.async.TaskCallback;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;

public final class ChannelListCallback implements TaskCallback {

	final LiveChannelPresenter presenter;

	public ChannelListCallback(LiveChannelPresenter liveChannelPresenter) {
		presenter = liveChannelPresenter;
	}

	@Override
	public final void onTaskComplete(Object object) {
		ArrayList<LiveChannel> channels = (ArrayList<LiveChannel>) object;

		if (presenter.fragment != null) {
			presenter.fragment.setChannels(channels);
			presenter.forwardPlaybackState(presenter.playbackState);
			// This only starts a load when no other load is in flight; otherwise the call is
			// dropped.
			presenter.updateChannelListView(false);
		}
	}

	@Override
	public final void onTaskError(GvpException e) {
		// not consider error
	}

}
