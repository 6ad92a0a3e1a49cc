package com.melvero.mca.go.player.ui;

import android.view.MotionEvent;
import android.view.View;

import com.melvero.mca.go.player.events.controls.PlayerClickEvent;

import org.greenrobot.eventbus.EventBus;

/** A tap on the player's picture (not on a control) posts a PlayerClickEvent. */
public final class PlayerTouchListener implements View.OnTouchListener
{
	final VoDPlayerView view;

	public PlayerTouchListener(VoDPlayerView view, byte unused)
	{
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			EventBus.getDefault().post(new PlayerClickEvent());
		}
		return true;
	}
}
