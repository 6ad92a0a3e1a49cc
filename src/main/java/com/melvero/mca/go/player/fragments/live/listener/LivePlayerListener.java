/*
 * Turns player callbacks into events on the default bus, where the subscribers that LiveFragment
 * registers in onStart take them up; events posted while those subscribers are unregistered reach
 * none of them. Acquire-rights start, DRM start and end, prepare start, render end, quality change
 * and seek start post nothing. Each callback's arguments are cut down to what its event carries.
 */
package com.melvero.mca.go.player.fragments.live.listener;

import com.melvero.mca.go.player.fragments.live.controller.PlayerController;
import com.melvero.mca.go.player.messaging.events.playback.AcquireRightsEndEvent;
import com.melvero.mca.go.player.messaging.events.playback.BufferingEndEvent;
import com.melvero.mca.go.player.messaging.events.playback.BufferingStartEvent;
import com.melvero.mca.go.player.messaging.events.playback.LiveSeekableEvent;
import com.melvero.mca.go.player.messaging.events.playback.NetworkChangeToMobileEvent;
import com.melvero.mca.go.player.messaging.events.playback.NetworkChangeToWifiEvent;
import com.melvero.mca.go.player.messaging.events.playback.PlayerErrorEvent;
import com.melvero.mca.go.player.messaging.events.playback.PreparedEvent;
import com.melvero.mca.go.player.messaging.events.playback.RenderStartEvent;
import com.melvero.mca.go.player.messaging.events.playback.SeekCompleteEvent;
import com.melvero.mca.go.player.messaging.events.playback.SelectedVideoUrlChangedEvent;
import com.melvero.mca.player.core.PlayerListener;
import com.melvero.mca.player.model.type.PlayerErrorType;

import org.greenrobot.eventbus.EventBus;

/**
 * Puts what the live player reports on the bus, where LivePlaybackPresenter takes it up.
 */
public class LivePlayerListener implements PlayerListener {

	final PlayerController tracker;

	public LivePlayerListener(PlayerController tracker) {
		this.tracker = tracker;
	}

	/**
	 * EventBus delivers on the posting thread unless a subscriber asks for another thread mode, as
	 * LiveFragment's MAIN subscriber does.
	 */
	private static void post(Object event) {
		EventBus.getDefault().post(event);
	}

	@Override
	public void onAcquireRightsStart() {
	}

	@Override
	public void onAcquireRightsEnd(boolean acquired) {
		post(new AcquireRightsEndEvent(acquired));
	}

	@Override
	public void onBufferingStart(boolean initial) {
		// The initial flag is dropped, so a first buffering and a later rebuffer post the same
		// event.
		post(new BufferingStartEvent());
	}

	@Override
	public void onBufferingEnd() {
		post(new BufferingEndEvent());
	}

	@Override
	public void onDrmStart() {
	}

	@Override
	public void onDrmEnd() {
	}

	@Override
	public void onErrorEvent(PlayerErrorType errorType, String extra, boolean fatal, String extra2) {
		// All four values, the fatal flag included, are passed on unchanged in the event.
		post(new PlayerErrorEvent(errorType, extra, fatal, extra2));
	}

	@Override
	public void onMobileNetwork() {
		post(new NetworkChangeToMobileEvent());
	}

	@Override
	public void onWifiNetwork() {
		post(new NetworkChangeToWifiEvent());
	}

	@Override
	public void onPrepareStart() {
	}

	@Override
	public void onPrepareEnd() {
		post(new PreparedEvent());
	}

	@Override
	public void onRenderStart() {
		post(new RenderStartEvent());
	}

	@Override
	public void onRenderEnd() {
	}

	/** The first source of a load starts a new playback, with its heartbeat. */
	@Override
	public void onSelectedVideoUrlChanged(int index, String url, boolean initial) {
		// The url is dropped; the index and the initial flag travel on, so a subscriber can tell
		// the first source of a load from a later switch.
		post(new SelectedVideoUrlChangedEvent(index, initial));
	}

	@Override
	public void onStreamQualityChanged(int bitrate) {
	}

	@Override
	public void onSeekStarted() {
	}

	@Override
	public void onSeekCompleted() {
		post(new SeekCompleteEvent());
	}

	@Override
	public void onLiveSeekable() {
		// LiveFragment.onLiveSeekable receives this and applies any start position still pending.
		post(new LiveSeekableEvent());
	}
}
