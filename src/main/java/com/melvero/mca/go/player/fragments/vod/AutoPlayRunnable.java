package com.melvero.mca.go.player.fragments.vod;

/** Reports the playing title's progress and schedules the next report. */
final class AutoPlayRunnable implements Runnable
{
	final VodPlayerFragment fragment;

	AutoPlayRunnable(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.reportProgress();
		fragment.scheduleAutoPlay();
	}
}
