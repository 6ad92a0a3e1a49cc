package com.melvero.mca.go.player.events.actions;

import com.melvero.mca.go.navigation.player.PlayerCloser;
import com.melvero.mca.go.player.events.EpgUpdateEvent;
import com.melvero.mca.go.player.events.HeartBeatKickOutEvent;
import com.melvero.mca.go.player.events.TimeTickEvent;

import org.greenrobot.eventbus.EventBus;

/** What the player does on events that come from outside it. */
public final class PlayerActions
{
	private PlayerActions()
	{
	}

	/** The receiver finished the title it was playing: the player closes. */
	public static void finishCastPlayback()
	{
		PlayerCloser.close();
	}

	/** The backend refused the live playback's heartbeat. */
	public static void onHeartbeatRejected()
	{
		EventBus.getDefault().post(new HeartBeatKickOutEvent());
	}

	/** The EPG was refreshed. */
	public static void onEpgFinished()
	{
		EventBus.getDefault().post(new EpgUpdateEvent());
	}

	/** A minute passed. */
	public static void onTimeTick()
	{
		EventBus.getDefault().post(new TimeTickEvent());
	}
}
