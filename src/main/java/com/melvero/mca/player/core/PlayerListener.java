package com.melvero.mca.player.core;

import com.melvero.mca.player.model.type.PlayerErrorType;

/**
 * What the player reports while it loads and plays a source. The order for one source is:
 * onSelectedVideoUrlChanged, onPrepareStart, onPrepareEnd (the listener then calls
 * {@link PlayerController#onPrepareEnd()}), onDrmStart, onDrmEnd, onAcquireRightsStart,
 * onAcquireRightsEnd (the listener then calls {@link PlayerController#start()}), onRenderStart.
 */
public interface PlayerListener
{
	void onAcquireRightsStart();

	void onAcquireRightsEnd(boolean acquired);

	void onBufferingStart(boolean initial);

	void onBufferingEnd();

	void onDrmStart();

	void onDrmEnd();

	void onErrorEvent(PlayerErrorType errorType, String extra, boolean fatal, String extra2);

	void onMobileNetwork();

	void onWifiNetwork();

	void onPrepareStart();

	void onPrepareEnd();

	void onRenderStart();

	void onRenderEnd();

	void onSelectedVideoUrlChanged(int index, String url, boolean initial);

	void onStreamQualityChanged(int bitrate);

	void onSeekStarted();

	void onSeekCompleted();

	/** A live source started and can be moved within its window. */
	default void onLiveSeekable()
	{
	}
}
