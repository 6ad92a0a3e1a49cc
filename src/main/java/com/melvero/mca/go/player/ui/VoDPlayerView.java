/*
 * Builds the player screen in code from stacked children: the video surface, a bottom control bar,
 * centred loading and error texts, a top message and a next-episode button. Fixed buttons post
 * their events to the default EventBus. The seek bar, the tracks menu and the quality menu post
 * events that carry the chosen position, language or video id. A presenter pushes state in through
 * setters such as updateProgress, setAudioSubtitleTracks and setVideoList, and the menus read
 * those values when they open. The visibility of child views also serves as state for isErrorShown
 * and isBingeWatchingActive.
 */
package com.melvero.mca.go.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.go.player.events.controls.AudioSubtitleItemClickEvent;
import com.melvero.mca.go.player.events.controls.CloseButtonClickEvent;
import com.melvero.mca.go.player.events.controls.PlayButtonClickEvent;
import com.melvero.mca.go.player.events.controls.QualityItemClickEvent;
import com.melvero.mca.go.player.events.controls.SeekBarPositionEvent;
import com.melvero.mca.go.player.events.controls.StopButtonClickEvent;
import com.melvero.mca.go.player.events.controls.VolumeButtonClickEvent;
import com.melvero.mca.go.player.ui.modes.PlaybackLocation;
import com.melvero.mca.go.player.ui.modes.PlayerMode;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.player.model.type.TrackType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's screen: the video surface, its controls (play/pause, stop, close, seek bar, volume,
 * audio and subtitles, quality, cast), an error message, a loading note and the next-episode
 * button. Each control posts its player.events.controls event.
 */
public class VoDPlayerView extends FrameLayout
{
	final SurfaceView surface;
	final LinearLayout controls;
	final TextView title;
	final Button playButton;
	final SeekBar seekBar;
	final TextView time;
	final Button volumeButton;
	final Button tracksButton;
	final Button qualityButton;
	final Button mediaRouteButton;
	final TextView errorText;
	final TextView loadingText;
	final TextView messageText;
	final Button bingeWatchingButton;

	/**
	 * True from the start of a user drag on the seek bar until the drag ends or stopUpdates clears
	 * it.
	 */
	private boolean seeking;
	private boolean playing;
	private PlayerMode playerMode = PlayerMode.VOD;
	private PlaybackLocation location = PlaybackLocation.LOCAL;
	private String audioLanguage;
	private String subtitleLanguage;
	/**
	 * Kept non-null, so showTracksMenu and its click handler can loop without checks.
	 */
	private List<TrackOption> audios = new ArrayList<>();
	private List<TrackOption> subtitles = new ArrayList<>();
	private List<? extends Video> videos = new ArrayList<>();
	/**
	 * Index into videos of the ticked quality; -1 matches no index, so no item is ticked.
	 */
	private int selectedVideo = -1;

	public VoDPlayerView(Context context)
	{
		this(context, null);
	}

	public VoDPlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		surface = new SurfaceView(context);
		// FrameLayout draws children in the order they were added, so the surface added first lies
		// under everything added later.
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		controls = new LinearLayout(context);
		controls.setOrientation(LinearLayout.VERTICAL);
		controls.setBackgroundColor(0x99000000);
		title = text(context);
		controls.addView(title);
		LinearLayout buttons = new LinearLayout(context);
		// A button given an event posts that same event object on every click; Audio, Quality and
		// Cast get null and are wired separately.
		playButton = button(context, "Play", new PlayButtonClickEvent());
		buttons.addView(playButton);
		buttons.addView(button(context, "Stop", new StopButtonClickEvent()));
		buttons.addView(button(context, "Close", new CloseButtonClickEvent()));
		volumeButton = button(context, "Volume", new VolumeButtonClickEvent());
		buttons.addView(volumeButton);
		tracksButton = button(context, "Audio", null);
		tracksButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showTracksMenu();
			}
		});
		buttons.addView(tracksButton);
		qualityButton = button(context, "Quality", null);
		qualityButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showQualityMenu();
			}
		});
		buttons.addView(qualityButton);
		// No click listener is set here; getMediaRouteButton hands the button out so others can
		// set it up.
		mediaRouteButton = button(context, "Cast", null);
		buttons.addView(mediaRouteButton);
		controls.addView(buttons);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
			{
				// Only user drags rewrite the time text live; updateProgress writes the text
				// itself after calling setProgress.
				if (fromUser)
				{
					time.setText(format(progress, bar.getMax()));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar)
			{
				seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar)
			{
				seeking = false;
				// The progress is in seconds because updateProgress sets max and progress in
				// seconds. For example, a drag to 1800 on a bar whose max is 3600 posts 1800.
				EventBus.getDefault().post(new SeekBarPositionEvent(bar.getProgress()));
			}
		});
		controls.addView(seekBar);
		// Creating time after the seek bar's listener works, because the listener reads the field
		// only when the user drags, after the constructor has finished.
		time = text(context);
		controls.addView(time);
		addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		errorText = text(context);
		// The error, loading and message texts start hidden, and only their show methods make them
		// visible.
		errorText.setVisibility(GONE);
		addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingText = text(context);
		loadingText.setText("…");
		loadingText.setVisibility(GONE);
		addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		messageText = text(context);
		messageText.setVisibility(GONE);
		addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		bingeWatchingButton = new Button(context);
		bingeWatchingButton.setVisibility(GONE);
		addView(bingeWatchingButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	private static TextView text(Context context)
	{
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		return view;
	}

	/**
	 * A null event leaves the button without a listener, so the caller can attach its own.
	 */
	private static Button button(Context context, String label, final Object event)
	{
		Button button = new Button(context);
		button.setText(label);
		if (event != null)
		{
			button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					EventBus.getDefault().post(event);
				}
			});
		}
		return button;
	}

	private static String format(int positionSec, int durationSec)
	{
		// Converts seconds to milliseconds for DeviceUtils.formatTime; for example, (90, 3600)
		// formats 90000 and 3600000 ms on either side of " / ".
		return DeviceUtils.formatTime(positionSec * 1000, true) + " / " + DeviceUtils.formatTime(durationSec * 1000, true);
	}

	public View getMediaRouteButton()
	{
		return mediaRouteButton;
	}

	public void setPlayerMode(PlayerMode mode)
	{
		playerMode = mode;
		// A downloaded title plays on the device only: no cast, no quality switch.
		boolean streaming = mode != PlayerMode.VOD_DTP;
		qualityButton.setVisibility(streaming ? VISIBLE : GONE);
		mediaRouteButton.setVisibility(streaming ? VISIBLE : GONE);
	}

	public PlayerMode getPlayerMode()
	{
		return playerMode;
	}

	public void setPlaying(boolean playing)
	{
		this.playing = playing;
		playButton.setText(playing ? "Pause" : "Play");
		// Playback starting ends loading, so the loading note is hidden; pausing leaves the note
		// as it is.
		if (playing)
		{
			loadingText.setVisibility(GONE);
		}
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void setPlayableItem(VodPlayableItem item)
	{
		title.setText(item != null ? item.title : null);
	}

	public void setChromeCastView(VodPlayableItem item, Uri cover)
	{
		setPlayableItem(item);
		// Hides the surface but leaves the location field unchanged, so getLocation still returns
		// what setLocation last set.
		surface.setVisibility(GONE);
	}

	public void setLocation(PlaybackLocation location)
	{
		this.location = location;
		// Only LOCAL playback shows the surface; any other location hides it.
		surface.setVisibility(location == PlaybackLocation.LOCAL ? VISIBLE : GONE);
	}

	public PlaybackLocation getLocation()
	{
		return location;
	}

	public void updateProgress(int durationSec, int positionSec)
	{
		loadingText.setVisibility(GONE);
		// Max is set before progress, so a position beyond the old max is not clamped to it. For
		// example, updateProgress(3600, 90) gives a 0–3600 bar at 90.
		seekBar.setMax(durationSec);
		seekBar.setProgress(positionSec);
		time.setText(format(positionSec, durationSec));
	}

	public int getProgress()
	{
		return seekBar.getProgress();
	}

	public void stopUpdates()
	{
		// Clears a drag in progress, so isSeeking returns false even if onStopTrackingTouch has
		// not yet run.
		seeking = false;
	}

	public boolean isSeeking()
	{
		return seeking;
	}

	/** Marks where the seekable part of the bar begins (live: percent of the programme). */
	public void setOffset(int offset)
	{
		seekBar.setSecondaryProgress(offset);
	}

	public void setSeekEnabled(boolean enabled)
	{
		seekBar.setEnabled(enabled);
	}

	public boolean isBingeWatchingActive()
	{
		// The button's visibility is the only state kept for the next-episode offer, so
		// showBingeWatching and hideBingeWatching decide the result.
		return bingeWatchingButton.getVisibility() == VISIBLE;
	}

	public void showBingeWatching(String text)
	{
		bingeWatchingButton.setText(text);
		bingeWatchingButton.setVisibility(VISIBLE);
	}

	public void hideBingeWatching()
	{
		bingeWatchingButton.setVisibility(GONE);
	}

	public void setBingeWatchingCallback(OnClickListener callback)
	{
		bingeWatchingButton.setOnClickListener(callback);
	}

	public void showControls()
	{
		controls.setVisibility(VISIBLE);
	}

	public void hideControls()
	{
		controls.setVisibility(GONE);
	}

	public void showLoading()
	{
		loadingText.setVisibility(VISIBLE);
	}

	public void showError(String message)
	{
		// An error replaces the loading note, and the error stays visible until clearError.
		loadingText.setVisibility(GONE);
		errorText.setText(message);
		errorText.setVisibility(VISIBLE);
	}

	public void clearError()
	{
		errorText.setVisibility(GONE);
	}

	public boolean isErrorShown()
	{
		return errorText.getVisibility() == VISIBLE;
	}

	public String getErrorText()
	{
		return errorText.getText().toString();
	}

	public void showMessage(String message)
	{
		messageText.setText(message);
		messageText.setVisibility(VISIBLE);
	}

	public void setMuted(boolean muted)
	{
		volumeButton.setText(muted ? "Muted" : "Volume");
	}

	public void setAudioSubtitleTracks(String audioLanguage, List<TrackOption> audios, String subtitleLanguage, List<TrackOption> subtitles)
	{
		this.audioLanguage = audioLanguage;
		this.subtitleLanguage = subtitleLanguage;
		// Null lists become empty ones for the menus. The button shows the current audio code, or
		// "Audio" when the code is null.
		this.audios = audios != null ? audios : new ArrayList<TrackOption>();
		this.subtitles = subtitles != null ? subtitles : new ArrayList<TrackOption>();
		tracksButton.setText(audioLanguage != null ? audioLanguage : "Audio");
	}

	public void setVideoList(List<? extends Video> videos, int selected)
	{
		// A null list becomes empty, so showQualityMenu adds no items. Passing -1 as selected
		// ticks nothing.
		this.videos = videos != null ? videos : new ArrayList<Video>();
		selectedVideo = selected;
	}

	public void setSelectedVideo(int index)
	{
		selectedVideo = index;
	}

	private void showTracksMenu()
	{
		PopupMenu menu = new PopupMenu(getContext(), tracksButton);
		for (TrackOption option : audios)
		{
			// Audio items go in group 0 and subtitles in group 1, all with item id 0, so the click
			// handler tells them apart by group and title. String.valueOf turns a null current
			// language into the text "null", which keeps equalsIgnoreCase from throwing.
			menu.getMenu().add(0, 0, Menu.NONE, option.name).setCheckable(true).setChecked(option.language.equalsIgnoreCase(String.valueOf(audioLanguage)));
		}
		for (TrackOption option : subtitles)
		{
			menu.getMenu().add(1, 0, Menu.NONE, option.name).setCheckable(true).setChecked(option.language.equalsIgnoreCase(String.valueOf(subtitleLanguage)));
		}
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Each option of the clicked group whose name equals the item's title posts an
				// event with that option's language code.
				boolean audio = item.getGroupId() == 0;
				List<TrackOption> options = audio ? audios : subtitles;
				for (TrackOption option : options)
				{
					if (option.name.contentEquals(item.getTitle()))
					{
						EventBus.getDefault().post(new AudioSubtitleItemClickEvent(audio ? TrackType.AUDIO : TrackType.SUBTITLE, option.language));
					}
				}
				return true;
			}
		});
		menu.show();
	}

	private void showQualityMenu()
	{
		PopupMenu menu = new PopupMenu(getContext(), qualityButton);
		for (int i = 0; i < videos.size(); i++)
		{
			Video video = videos.get(i);
			// The item id is the video id cast to int and the order is the list index; only the
			// item at selectedVideo is ticked.
			menu.getMenu().add(0, (int) video.getId(), i, String.valueOf(video.getQuality())).setCheckable(true).setChecked(i == selectedVideo);
		}
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Sends the bar's current position, in seconds, together with the id of the video
				// that was picked.
				EventBus.getDefault().post(new QualityItemClickEvent(seekBar.getProgress(), item.getItemId()));
				return true;
			}
		});
		menu.show();
	}
}
