/*
 * Completion handler for the background channel load started by
 * LiveChannelPresenter.updateChannelListView. It pushes the loaded list to the fragment and
 * re-forwards the playback state. On both success and error it clears channelListUpdating, so the
 * next update request can start a load.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.async.TaskCallback;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;

final class ChannelListLoadCallback implements TaskCallback {

	final LiveChannelPresenter presenter;

	ChannelListLoadCallback(LiveChannelPresenter liveChannelPresenter) {
		presenter = liveChannelPresenter;
	}

    @Override
    public final void onTaskComplete(Object obj) {

        ArrayList<LiveChannel> result = (ArrayList<LiveChannel>) obj;
        if (presenter.fragment != null) {
            presenter.fragment.setChannels(result);
            presenter.forwardPlaybackState(presenter.playbackState);
        }

        // Cleared even when the fragment is gone; a flag left set would block every later list
        // load.
        presenter.channelListUpdating = false;
    }

	@Override
	public final void onTaskError(GvpException e) {
		presenter.channelListUpdating = false;
	}

}
