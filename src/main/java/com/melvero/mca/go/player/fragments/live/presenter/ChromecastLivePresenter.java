/*
 * Drives live-channel playback on a Cast receiver instead of a local player. It loads a channel's
 * media with a live start time, sends JSON control messages for going live, start-over and
 * seeking, and mirrors the receiver's state back into the fragment. Local actions such as play,
 * pause, seek and track picks go out through the CastManager taken in the constructor. EventBus
 * subscribers on the main thread take progress, buffering, pause, volume, content and track events
 * and update the ticker, loading state and track menu. The ticker holds the channel, position and
 * current programme shared by both directions, and track events are ignored until play or
 * syncCastSession has created the track selection.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.melvero.mca.go.analytics.events.AnalyticsEventType;
import com.melvero.mca.go.cast.CastJsonKt;
import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.go.player.state.live.PlaybackState;
import com.melvero.mca.go.player.fragments.live.LiveFragment;
import com.melvero.mca.go.player.fragments.live.cast.CastPlayingListener;
import com.melvero.mca.go.player.fragments.live.controller.PlayerController;
import com.melvero.mca.go.player.tracks.PlaybackTracks;
import com.melvero.mca.go.player.cast.dialog.ErrorDialog;
import com.melvero.mca.go.player.events.cast.CCPlayContentEvent;
import com.melvero.mca.go.player.ui.events.cast.OnCCNewContentEvent;
import com.melvero.mca.go.player.events.cast.OnCastAudiosReceivedEvent;
import com.melvero.mca.go.player.events.cast.OnCastBufferingEvent;
import com.melvero.mca.go.player.events.cast.OnCastPausedEvent;
import com.melvero.mca.go.player.events.cast.OnCastSubtitlesReceivedEvent;
import com.melvero.mca.go.player.ui.events.cast.OnCastVolumeChangedEvent;
import com.melvero.mca.go.player.events.cast.ProgressEvent;
import com.melvero.mca.go.player.messaging.events.playbackcontrol.AudioSubtitlesActionItemClickEvent;
import com.melvero.mca.go.player.helpers.LiveChannelHelper;
import com.melvero.mca.go.player.helpers.PlayerDialogs;
import com.melvero.mca.go.player.helpers.PlayerUtils;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.player.model.type.TrackType;

import ec.movistar.go.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastLivePresenter extends LivePresenterBase
{		
	private static final String TAG = "m";

	/**
	 * Null when no activity existed at construction; each use either checks for null or is reached
	 * only after such a check.
	 */
	CastManager castSession;  
	/**
	 * Remote track state, created fresh by initTracks and null before the first play or sync.
	 */
	private PlaybackTracks trackSelection; 	

	
	public ChromecastLivePresenter(LiveFragment fragment, PlaybackState player, PlayerController state, com.melvero.mca.gvpclient.database.ChannelDatabase epgDatabase)
	{
		super(fragment, player, epgDatabase, state);

		// The cast manager is only peeked when an activity is attached; otherwise castSession
		// stays null for the presenter's life.
		if (getActivity() != null)
		{
			castSession = CastManager.peekInstance();
		}
	}
	
	
	/**
	 * True only with a cast manager that reports a connection; the track-click handler requires
	 * this.
	 */
	public final boolean isCastConnected()
	{
		return (castSession != null && castSession.isCastConnected());
	}
	
	
	@Override
	public final boolean supportsCast() 
	{
		return true;
	}
	
	
	@Override
	public final void stopCastPlayer()
	{
        // Analytics only; the receiver is left as it is, and stopPlayback stops it before calling
        // this.
        analytics.track(AnalyticsEventType.PLAYER_STOP);

        trackPlayerEvent(AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_STOP);
	}

	
	@Override
	public final void updateSchedule(long channelId)
	{		
		// The programme is looked up at the ticker's live edge, not at its playback position, and
		// stored on the ticker even when null; updatePlaybackPosition compares seeks against its
		// start time.
		LiveSchedule schedule = LiveChannelPresenter.findScheduleAt(channelId, ticker.getLiveEdge(), epgDatabase);
		String logMessage = "[updateSchedule]: channelId[" + channelId + "] program[" + (schedule == null ? null : schedule.name) + "]";
		ticker.schedule = schedule;
	}

	
	@Override
	public final void updateView(long channelId)
	{		
		// Sets the channel first, then replaces ticker.schedule with that channel's programme at
		// the live edge.
		setChannel(channelId);
		this.updateSchedule(channelId);
	}
	
	
	@Override
	public final void startPlayback(boolean restorePosition, long position)
	{
		// -1 means no saved position, and the ticker keeps its current position.
		if (restorePosition && position != -1L)
		{
			ticker.setPosition(position);
		}

		// Si el receptor ya está en directo, sincronizamos con la sesión remota
		if (isCastLive())
		{
			syncCastSession();
		}
		else
		{
			// When the receiver is not live, a fresh load of the ticker's channel is sent.
			play(ticker.getChannelId());
		}
	}
	
	
	@Override
	public final void onAttachPlayer(PlaybackState player)
	{
		// The player is set up according to whether the receiver has active media, then a status
		// request asks the receiver to report its current state.
		this.applyVideoSource(player, isCasting());
		
		if (castSession != null)
		{
			castSession.requestStatus();
		}
	}

	
	/**
	 * Sincroniza la sesión local con la sesión de cast remota
	 */
	public final void syncCastSession()
	{
		if(castSession != null)
		{
			// Compares the remote content id with the channel id sent as the content id in
			// getCastMediaInfo.
			boolean chRemoteFound = castSession.isPlayingMedia(String.valueOf(ticker.getChannelId()), MediaType.UNKNOWN);
			// On a match the receiver's session is adopted without reloading: tracks are rebuilt
			// from the cast manager, the timeline is bound, the channel is recorded as last viewed
			// and the UI switches to playing.
			if (chRemoteFound)
			{					
				initTracks();
				applyCastSelection();
				
				bindTimeline(ticker);

				LiveChannelPresenter.setLastViewedChannel(getActivity(), ticker.getChannelId(), analytics);
				
				this.hideLoading();
				setPlayingState(true, true);
				
				this.updateCastState(true);

			}
			else
			{
				// On no match, other content on the receiver (content id not "-1") opens a dialog
				// for the user; with no media or id "-1", a CCPlayContentEvent is posted, which
				// onCCPlayContent handles by binding the timeline and loading this channel.
				MediaInfo mediaInfo = castSession.getMediaInfo();
				if (mediaInfo != null && !mediaInfo.getContentId().equals(String.valueOf(-1)))
				{
					PlayerDialogs.showCastPlayingDialog(getActivity(), mediaInfo, new CastPlayingListener());
				}
				else
				{
					CCPlayContentEvent event = new CCPlayContentEvent();
					EventBus.getDefault().post(event);
				}
			}
		}
	}
	

	@Override
	public final void playFromBeginning()
	{
		this.playFrom(true);
	}

	
	@Override
	public final void pause()
	{
    	if (castSession != null)
    	{
    		// Pausing also sets live mode to true, the same call the progress handler makes when
    		// the position drifts a minute or more from now.
    		castSession.pause2();
    	}

    	trackPlayerEvent(AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_PAUSE);

		this.setPlayingState(false, true);
		this.setLiveMode(true);
	}

	
	@Override
	public final void resume()
	{
        if (castSession != null)
        {
        	// Resume leaves live mode as it is; the progress handler recomputes it.
        	castSession.play2();
        }
        
        trackPlayerEvent(AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_RESUME);

        this.setPlayingState(true, true);
	}

	
	@Override
	public final void adjustVolume() 
	{
        AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null)
        {
        	// ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel without changing the
        	// level, and Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, so the system
        	// picks the stream.
        	audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME, Integer.MIN_VALUE, AudioManager.FLAG_SHOW_UI);
        }
	}

	
	@Override
	public final void stopPlayback()
	{
    	if (castSession != null)
    	{
    		// The receiver is stopped before analytics are recorded.
    		castSession.stop2();
    	}
    	
    	stopCastPlayer();
	}

	
	@Override
	public final void refreshCast()
	{
		if (castSession != null)
		{
			castSession.requestStatus();
		}
	}

	
	@Override
	public final boolean isCasting()
	{
		// Stricter than isCastConnected: media must be loaded on the receiver, not just a
		// connection open.
		return castSession != null && castSession.hasActiveMedia();
	}

	
	/**
	 * Establece el modo live y lo solicita al receptor de cast
	 */
	@Override
	public final void goLive()
	{
		// The local position jumps to the device's current time before the receiver is told, so it
		// moves even with no cast manager.
		ticker.setPosition(LiveChannelHelper.getCurrentTimeSeconds());
		
		if (castSession != null)
		{
			JSONObject message = new JSONObject();
			try {
				// Sends {"type":"launchLive","value":""}; if building the JSON throws, nothing is
				// sent.
				message.put("type", "launchLive");
				message.put("value", "");
				castSession.sendMessage(message.toString());
			} catch (JSONException e) {
			}
		}
	}
	
	
	@Override
	public final boolean isCastLive()
	{
		// Whether the receiver reports live playback; startPlayback uses it to choose between
		// syncing and loading.
		return castSession != null && castSession.isLive();
	}
	
	
	private MediaInfo getCastMediaInfo(LiveChannel liveChannel)
	{
		// Returns null when the channel or its current programme is missing, and play then sends
		// nothing to the receiver.
		if (liveChannel == null)
			return null;

		LiveSchedule liveSchedule = channelList.getScheduleForChannel(liveChannel.id);

		if (liveSchedule == null)
			return null;

		MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
		mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, liveSchedule.name);
		mediaMetadata.putString(MediaMetadata.KEY_TITLE, liveChannel.name);
		mediaMetadata.putInt("movieType", MovieType.UNKNOWN.value());
		int imageWidth = DeviceUtils.getScreenWidth(getActivity());
		int imageHeight = (int) (imageWidth / 1.78);
		String logMessage = "[getCastMediaInfo]: nowProgram[" + liveSchedule + "] width[" + imageWidth + "] height[" + imageHeight + "]";
		
		String scheduleImageUrl = liveSchedule.videoFrameImageUrl;
	
		// The programme's frame image is attached only when it has one.
		if (scheduleImageUrl != null) {
			Uri videoUri = Uri.parse(scheduleImageUrl);
			mediaMetadata.addImage(new WebImage(videoUri));
		}

		// The content id is the ticker's channel id as a string, which syncCastSession later
		// compares with the receiver's content id.
		return new MediaInfo.Builder(String.valueOf(ticker.getChannelId()))
	        .setContentType(LiveFragment.CONTENT_TYPE)
	        .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
	        .setMetadata(mediaMetadata)
	        .build();
	}
	
	
	@Override
	public final void play(long channelId)
	{		
		LiveChannel liveChannel = channelList.getChannel(channelId);

		// Channels failing this isPlayback check get an error dialog and nothing is sent.
		if (liveChannel.isPlayback("306"))
		{
			MediaInfo mediaInfo = getCastMediaInfo(liveChannel);			
			showLoading();
			
			// The start time is now, capped at the ticker's live edge: with now at 1000 s and the
			// live edge at 990 s, both the ticker and the custom data from CastJsonKt.formatLive
			// get 990 s.
			long currentTime = LiveChannelHelper.getCurrentTimeSeconds();
			long liveEdge = ticker.getLiveEdge();
			if (liveEdge < currentTime)
				currentTime = liveEdge;

			ticker.setPosition(currentTime);
			
			String startLogMessage = "[playInCC]: Starting play in CC! " + channelId + " liveStartTime[" + DeviceUtils.formatTime(currentTime * 1000L) + "]";
			// A new remote track selection is created before each load, so later track events fill
			// it for the new media.
			initTracks();

			JSONObject customData = CastJsonKt.formatLive(currentTime);
			// The load uses media offset 0; the live start time travels in customData instead.
			if (mediaInfo != null && castSession != null) {
				castSession.loadRemoteMedia(mediaInfo, 0, customData);
			}
			
		}
		else
		{
			ErrorDialog.show(getActivity().getString(R.string.player_error_content_not_available_for_cc));
		}
	}

	
	@Override
	public final void updatePlaybackPosition(long timestampInSeconds) 
	{
		// Seconds to milliseconds for the receiver: 1,000 s becomes 1,000,000 ms.
		long dateInMillis = timestampInSeconds * 1000L;

		String logMessage = "[updatePlaybackPosition]: positionSeconds=" + timestampInSeconds + "DATE[" + DeviceUtils.formatTime(dateInMillis) + "]";

		// The ticker moves even when there is no cast manager to notify.
		ticker.setPosition(timestampInSeconds);
		
		if(castSession == null)
			return;

		// A seek exactly to the current programme's start time is sent as launchStartOver; any
		// other position goes as seekLive with the time in milliseconds, e.g.
		// {"type":"seekLive","value":{"time":1000000}}.
		if (ticker.schedule != null && timestampInSeconds == ticker.schedule.startTime) {
			JSONObject message = new JSONObject();
			try {
				message.put("type", "launchStartOver");
				message.put("value", "");
				castSession.sendMessage(message.toString());
			} catch (JSONException e) {
			}
		} else {
			String seekLogMessage = "[sendSeekLive]: timestampInSeconds[" + dateInMillis + "] DATE[" + DeviceUtils.formatTime(dateInMillis) + "]";
			JSONObject message = new JSONObject();
			JSONObject value = new JSONObject();
			try {
				value.put("time", dateInMillis);
				message.put("type", "seekLive");
				message.put("value", value);
				castSession.sendMessage(message.toString());
			} catch (JSONException e) {
			}
		}
	}

	
	/************************************************************************************************************************************
	 * LISTENERS																														*
	 ************************************************************************************************************************************/    
	
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastStreamProgressEvent(ProgressEvent event) 
    {
    	long millisSeconds = event.position;

		// El evento recibe los milisegundos pero ajustamos el progreso y el live de la aplicación en segundos
		LiveChannelHelper.updateSeekBarPosition((int)Math.floor(millisSeconds / 1000), ticker, fragment);
		
		// hacemos caso a la referencia para la comprobación
		long diffMillis = (LiveChannelHelper.getCurrentTimeSeconds() * 1000) - millisSeconds;
		// True when the receiver's position is at least 60,000 ms from the device clock in either
		// direction: with now at 1,000,000,000 ms, a position of 999,950,000 ms differs by 50,000
		// and gives false, one of 999,900,000 ms differs by 100,000 and gives true.
		this.setLiveMode(Math.abs(diffMillis) >= 60000L);
    }

    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastBuffering(OnCastBufferingEvent event)
    {
    	// Buffering only shows the spinner; in this class it is hidden again by onCastPaused,
    	// onCCNewContent and syncCastSession.
    	this.showLoading();
    }
    

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastPaused(OnCastPausedEvent event)
    {
    	this.hideLoading();
    	// A remote pause also ends any buffering spinner before marking the UI as paused.
    	this.setPlayingState(false, true);
    }

	
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastVolumeChangedEvent(OnCastVolumeChangedEvent event) 
    {
    	boolean muted = event.muted;

    	LiveFragment fragment = this.fragment;
    	// Ignored when no fragment is attached.
    	if (fragment != null)
    	{
    		fragment.updateVolumeState(muted);
    	}
    }   

    
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onCCNewContent(OnCCNewContentEvent event) 
	{
        // updateView sets the schedule before the ticker is bound, so the bound ticker carries
        // the current programme.
        this.updateView(event.channelId);
        this.hideLoading();
        bindTimeline(ticker);
	}
	
	
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onCCPlayContent(CCPlayContentEvent event) 
	{
    	// The channel id is read before binding and used as the argument to play().
    	long channelId = ticker.getChannelId();
    	bindTimeline(ticker);
		play(channelId);
	}


	private void initTracks()
	{
		// Replaces any previous selection, and the remote flag is set on each new instance.
		trackSelection = new PlaybackTracks();
		trackSelection.setRemote(true);
	}
	
	
	private void applyCastSelection()
	{
		// Needs trackSelection and castSession set. Loads the receiver's track lists, then selects
		// its current audio and subtitle languages; the audio change passes false here, while the
		// click handler passes true.
		trackSelection.setTracks(castSession);
		trackSelection.changeAudioTrack(this.castSession.audioLanguage, false);
		trackSelection.changeSubtitleTrack(this.castSession.subtitleLanguage);	
	}
	
	
	private void refreshTrackMenu()
	{
		if (fragment != null && castSession != null)
		{
			// Audio options come straight from the cast manager's tracks, while subtitle options
			// and both selected codes come from the local selection.
			List<TrackOption> audioItems = PlayerUtils.fromCastTracks(castSession.audioTracks, TrackType.AUDIO);
			List<TrackOption> subtitlesItems = PlayerUtils.fromSubtitles(trackSelection.getSubtitles());			

			fragment.setAudioSubtitleTracks(trackSelection.getAudioCodeTrackSelected(), audioItems, trackSelection.getSubtitleCodeTrackSelected(), subtitlesItems);
		}
	}
	
    
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastAudiosReceived(OnCastAudiosReceivedEvent event)
	{	
		String logMessage = "[onCastAudiosReceived]: " + event;
		// Ignored until initTracks has run or when there is no cast manager.
		if (event == null || trackSelection == null || castSession == null) return;
		
		// Preseleccionamos las pistas selecciondas por defecto
		this.applyCastSelection();
		this.refreshTrackMenu();
	}
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastSubtitlesReceived(OnCastSubtitlesReceivedEvent event)
	{	
		String logMessage = "[onCastSubtitlesReceived]: " + event;
		// Same guard and refresh as the audio handler, so either track event re-applies both audio
		// and subtitles.
		if (event == null || trackSelection == null || castSession == null) return;

		// Preseleccionamos las pistas selecciondas por defecto
		this.applyCastSelection();
		this.refreshTrackMenu();
	}
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickAudioSubtitlesActionItemEvent(AudioSubtitlesActionItemClickEvent event)
	{		
		// Ignored unless a receiver is connected.
		if (event == null || !isCastConnected()) return;
		
		String newValue = event.value;
		
        switch (event.type)
        {
        	case TYPE_AUDIO:
        		
        		// Si el código es diferente al actual...
        		if (!newValue.equalsIgnoreCase(trackSelection.getAudioCodeTrackSelected()))
        		{
        			// Only a code that differs, compared case-insensitively, changes the track and
        			// is tracked; e.g. "ES" while "es" is selected changes nothing.
        			trackSelection.changeAudioTrack(newValue, true);
					analytics.track(AnalyticsEventType.PLAYER_AUDIO, trackSelection.getAudioCodeTrackSelected());
        		}

        		break;
        		
        	case TYPE_SUBTITLE:
        		
        		// Si el código es diferente al actual...
        		if (!newValue.equalsIgnoreCase(trackSelection.getSubtitleCodeTrackSelected()))
        		{
        			trackSelection.changeSubtitleTrack(newValue);
					analytics.track(AnalyticsEventType.PLAYER_SUBTITLE, trackSelection.getSubtitleCodeTrackSelected());
        		}
        		
        		break;
        }
        
        // The selection is pushed to the receiver and the menu is redrawn even when nothing
        // changed or the type matched neither case.
        trackSelection.applySelectionToCastManager(castSession);
		this.refreshTrackMenu();
	}


	/**
	 * Disconnect and lifecycle callbacks do no work in this presenter.
	 */
	@Override
	public final void onCastDisconnected() {

	}


	@Override
	public final void onStart() {

	}


	@Override
	public final void onStop() {

	}


	@Override
	public final void onDestroy() {

	}
}
