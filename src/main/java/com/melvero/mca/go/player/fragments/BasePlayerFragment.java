package com.melvero.mca.go.player.fragments;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.go.navigation.player.PlayerCloser;
import com.melvero.mca.go.player.events.bus.SystemUiVisibilityChangeEvent;
import com.melvero.mca.go.player.ui.VoDPlayerView;
import com.melvero.mca.go.player.ui.modes.PlayerMode;
import com.melvero.mca.gvpclient.model.interfaces.Video;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * What the VOD and the live player have in common, and what the screen frame asks of a player:
 * its player view (controls, error, loading), controls that hide after a while, immersive mode,
 * the cast button and its first-use overlay, back and release.
 */
public abstract class BasePlayerFragment extends Fragment
{
	/** Controls hide after this many milliseconds without a touch (local playback only). */
	static final long HIDE_CONTROLS_DELAY_MS = 5000L;

	/** The cast first-use overlay shown on the player's route button, if any. */
	public IntroductoryOverlay introductoryOverlay;
	/** The player's controls; its route button carries the cast overlay. */
	public VoDPlayerView playerControls;
	/** Where playback errors are shown. */
	protected VoDPlayerView errorView;
	protected boolean controlsVisible;
	/** Set once the player is being closed. */
	public boolean isClosing;
	/** Tag the player reports its loads under. */
	protected final String playerTag = getClass().getSimpleName();

	private final Handler controlsHandler = new Handler();
	private final Runnable hideControlsRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			hideControls();
		}
	};

	/** Takes the player view the subclass inflated into container as controls and error view. */
	protected void setupPlayerView(VoDPlayerView playerView, ViewGroup container)
	{
		playerControls = playerView;
		errorView = playerView;
		PlayerCloser.attach(this);
	}

	/** True while the player's sound is off. */
	public abstract boolean isMuted();

	/** The user left the app while the player was showing. */
	public void onUserLeave()
	{
	}

	/** Called before the fragment pauses. */
	public void onBeforePause()
	{
		cancelHideControls();
	}

	/** The player became hidden (false) or visible again (true). */
	public void onPlaybackVisibilityChanged(boolean visible)
	{
	}

	@Override
	public void onPause()
	{
		onBeforePause();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		cancelHideControls();
		PlayerCloser.detach(this);
		super.onDestroy();
	}

	// ---------------------------------------------------------------------------------------------
	// Controls
	// ---------------------------------------------------------------------------------------------

	/** Shows the controls; local playback hides them again after a while. */
	protected void showControls(boolean remote)
	{
		controlsVisible = true;
		if (playerControls != null)
		{
			playerControls.showControls();
		}
		cancelHideControls();
		if (!remote)
		{
			controlsHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MS);
		}
	}

	/** Controls stay while the title plays on the receiver. */
	protected void showControlsRemote()
	{
		showControls(true);
	}

	protected void hideControls()
	{
		controlsVisible = false;
		cancelHideControls();
		if (playerControls != null)
		{
			playerControls.hideControls();
		}
	}

	protected void cancelHideControls()
	{
		controlsHandler.removeCallbacks(hideControlsRunnable);
	}

	/** Shows that the player is waiting for the picture (loading, buffering, switching). */
	protected void startCountDown()
	{
		if (playerControls != null)
		{
			playerControls.showLoading();
		}
	}

	/** Shows the cast button while a receiver is around. */
	protected void refreshControls()
	{
		if (playerControls != null && getActivity() != null && playerControls.getPlayerMode() != PlayerMode.VOD_DTP)
		{
			boolean castAvailable = CastManager.getInstance(getActivity()).getCastState() != 1;
			playerControls.getMediaRouteButton().setVisibility(castAvailable ? View.VISIBLE : View.GONE);
		}
	}

	protected void setPlayerMode(PlayerMode mode)
	{
		if (playerControls != null)
		{
			playerControls.setPlayerMode(mode);
		}
	}

	protected void updateVolumeState(boolean muted)
	{
		if (playerControls != null)
		{
			playerControls.setMuted(muted);
		}
	}

	protected void setAudioSubtitleTracks(String audioLanguage, List<TrackOption> audios, String subtitleLanguage, List<TrackOption> subtitles)
	{
		if (playerControls != null)
		{
			playerControls.setAudioSubtitleTracks(audioLanguage, audios, subtitleLanguage, subtitles);
		}
	}

	protected void setVideoList(List<? extends Video> videos, int selectedIndex)
	{
		if (playerControls != null)
		{
			playerControls.setVideoList(videos, selectedIndex);
		}
	}

	protected void selectVideo(int index, List<? extends Video> videos)
	{
		if (playerControls != null)
		{
			playerControls.setSelectedVideo(index);
		}
	}

	protected void showQualityChanged(String quality)
	{
		if (playerControls != null)
		{
			playerControls.showMessage(quality);
		}
	}

	/** Receiver status and progress reach the player through the cast manager's listeners. */
	protected void attachRemoteListeners()
	{
		if (getActivity() != null)
		{
			CastManager castManager = CastManager.getInstance(getActivity());
			if (castManager.isCastConnected())
			{
				castManager.attachRemoteListeners();
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Errors
	// ---------------------------------------------------------------------------------------------

	public void showErrorMessage(String message)
	{
		hideControls();
		if (errorView != null)
		{
			errorView.showError(message);
		}
	}

	protected void clearError()
	{
		if (errorView != null)
		{
			errorView.clearError();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Screen
	// ---------------------------------------------------------------------------------------------

	/** Hides the system bars; when they come back the player is told through the bus. */
	protected void enterImmersiveMode()
	{
		Activity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
		decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
		{
			@Override
			public void onSystemUiVisibilityChange(int visibility)
			{
				EventBus.getDefault().post(new SystemUiVisibilityChangeEvent(visibility));
			}
		});
	}

	/** The screen frame hides every cast button (no receiver around). */
	public void hideCastButton()
	{
		if (introductoryOverlay != null)
		{
			introductoryOverlay.remove();
			introductoryOverlay = null;
		}
		if (playerControls != null)
		{
			playerControls.getMediaRouteButton().setVisibility(View.GONE);
		}
	}

	/** Back while the player shows: the player is closing; the screen frame then releases it. */
	public void handleBackPressed()
	{
		isClosing = true;
		hideControls();
	}

	/** The screen frame removes the player: the overlay goes and the system bars come back. */
	public void release()
	{
		isClosing = true;
		cancelHideControls();
		if (introductoryOverlay != null)
		{
			introductoryOverlay.remove();
			introductoryOverlay = null;
		}
		Activity activity = getActivity();
		if (activity != null)
		{
			View decor = activity.getWindow().getDecorView();
			decor.setOnSystemUiVisibilityChangeListener(null);
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}
}
