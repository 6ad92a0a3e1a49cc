/*
 * Hosts video-on-demand playback and decides, for one item, whether it plays from a downloaded
 * copy, streams to the local PlayerController, or runs on a Cast receiver. play() is the central
 * decision: it walks an ordered chain of checks (media URLs, mobile-network warning, user account,
 * parental PIN setup, age rights, PIN entry, resume point) and starts only the first unmet step,
 * handing that work to an asynchronous request or dialog built with this fragment. Shared fields
 * carry state between those steps and the listener callbacks: position and duration in whole
 * seconds, hasStarted, isPlaying, resumePending and the PIN flags. EventBus delivers control
 * clicks and Cast status events from onResume, which registers this fragment, until onPause, which
 * unregisters it and saves resume and continuation data. A one-second progress tick on
 * playerHandler drives the timeline, watched tagging, end-of-content handling and the next-episode
 * prompt.
 */
package com.melvero.mca.go.player.fragments.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.analytics.events.AnalyticsEventType;
import com.melvero.mca.go.analytics.events.AnalyticsStep;
import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.cast.CastJsonKt;
import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.config.RemoteConfig;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.common.detail.callbacks.DetailManagerImpl;
import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode;
import com.melvero.mca.go.navigation.player.PlayerCloser;
import com.melvero.mca.go.player.config.PlayerConfig;
import com.melvero.mca.go.player.preferences.PlayerPreferences;
import com.melvero.mca.go.player.events.actions.PlayerActions;
import com.melvero.mca.go.player.events.bus.ShowPlayerUiEvent;
import com.melvero.mca.go.player.events.bus.SystemUiVisibilityChangeEvent;
import com.melvero.mca.go.player.events.cast.OnCastAudiosReceivedEvent;
import com.melvero.mca.go.player.events.cast.OnCastBufferingEvent;
import com.melvero.mca.go.player.events.cast.ApplicationDisconnectedEvent;
import com.melvero.mca.go.player.events.cast.status.OnCastIdleEvent;
import com.melvero.mca.go.player.events.cast.OnCastPausedEvent;
import com.melvero.mca.go.player.events.cast.OnCastPlayingEvent;
import com.melvero.mca.go.player.events.cast.CastProgressEvent;
import com.melvero.mca.go.player.events.cast.OnCastReadyEvent;
import com.melvero.mca.go.player.events.cast.OnCastSubtitlesReceivedEvent;
import com.melvero.mca.go.player.ui.events.cast.OnCastVolumeChangedEvent;
import com.melvero.mca.go.player.events.controls.AudioSubtitleItemClickEvent;
import com.melvero.mca.go.player.events.controls.CloseButtonClickEvent;
import com.melvero.mca.go.player.events.controls.PlayButtonClickEvent;
import com.melvero.mca.go.player.events.controls.PlayerClickEvent;
import com.melvero.mca.go.player.events.controls.QualityItemClickEvent;
import com.melvero.mca.go.player.events.controls.SeekBarPositionEvent;
import com.melvero.mca.go.player.events.controls.StopButtonClickEvent;
import com.melvero.mca.go.player.events.controls.VolumeButtonClickEvent;
import com.melvero.mca.go.player.fragments.BasePlayerFragment;
import com.melvero.mca.go.player.helpers.CastPlaybackCallback;
import com.melvero.mca.go.player.helpers.DrmHeaders;
import com.melvero.mca.go.player.helpers.JsonUtils;
import com.melvero.mca.go.player.helpers.ParentalPinListener;
import com.melvero.mca.go.player.helpers.PinCallback;
import com.melvero.mca.go.player.helpers.PlayerDialogs;
import com.melvero.mca.go.player.helpers.PlayerUtils;
import com.melvero.mca.go.player.helpers.ResumeCallback;
import com.melvero.mca.go.player.models.PlayerContinuationExtras;
import com.melvero.mca.go.player.models.PlayerErrorCode;
import com.melvero.mca.go.player.resume.HeartbeatManager;
import com.melvero.mca.go.player.resume.ResumeDataManager;
import com.melvero.mca.go.player.tracks.PlaybackTracks;
import com.melvero.mca.go.player.ui.PlayerTouchListener;
import com.melvero.mca.go.player.ui.VoDPlayerView;
import com.melvero.mca.go.player.ui.modes.PlaybackLocation;
import com.melvero.mca.go.player.ui.modes.PlayerMode;
import com.melvero.mca.go.preferences.network.NetworkPreferences;
import com.melvero.mca.go.settings.user.storage.UserPreferences;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.go.usercontent.UserManager;
import com.melvero.mca.go.utils.ServiceLocator;
import com.melvero.mca.go.utils.TextFormatter;
import com.melvero.mca.go.utils.validation.PinValidator;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.config.LanguageOrder;
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.EventType;
import com.melvero.mca.gvpclient.model.type.ItemType;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.PinType;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.requests.content.media.MediaUrlsRequest;
import com.melvero.mca.gvpclient.requests.content.user.TagProductRequest;
import com.melvero.mca.gvpclient.request.uniapi.user.CheckParentalPinRequest;
import com.melvero.mca.player.analytics.YouboraData;
import com.melvero.mca.player.core.PlayerController;
import com.melvero.mca.player.core.PlayerListener;
import com.melvero.mca.player.core.drm.DrmManager;
import com.melvero.mca.player.model.StopReason;
import com.melvero.mca.player.model.type.ContentType;
import com.melvero.mca.player.model.type.PlayerErrorType;
import com.melvero.mca.player.model.type.TrackType;
import com.melvero.mca.player.utils.NetworkUtils;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The overriding methods further down are the entry points called by the local controller, the
 * Cast conflict dialog, the PIN dialogs and the resume dialog. Most of them end by calling back
 * into play(), resumeFromCurrent() or updatePlayerUi(), so they all share the fields declared
 * below.
 */
public class VodPlayerFragment extends BasePlayerFragment implements PlayerListener, CastPlaybackCallback, PinCallback, ParentalPinListener, ResumeCallback
{
	static final String TAG = "b";
	
	/*
	 * Constants ----------------------------------------------------------------------------------
	 */
	
	private static final String PLAYABLE_ITEM_ARG = "playableItem";
	/**
	 * Bundle keys written by newInstance and read back in onActivityCreated and initPlayableItem.
	 * The media type travels as its int value and is turned back into a MediaType, with MOVIE as
	 * the default.
	 */
	private static final String MEDIA_TYPE_ARG = "mediaType";
	private static final String TRACK_ID_ARG = "trackID";
	private static final String UX_REFERENCE_ARG = "uxReference";
    /**
     * Compared with getClosingRatio in updateProgress. At the end of an episode with no
     * next-episode prompt already showing, the prompt appears only when the closing ratio equals
     * exactly 1.0; a ratio of 0.95, for example, closes the player instead.
     */
    private static double defaultRatio = 1.;
	
	/*
	 * Members ------------------------------------------------------------------------------------
	 */
	
	private CastManager castManager;

	/**
	 * Assigned in onCreateView. Many methods dereference it without a null check, so they must not
	 * run before the view exists.
	 */
	VoDPlayerView playerView;
	
	/**
	 * Created lazily by play() only when no Cast session is connected. It is set back to null when
	 * playback switches to Cast, when the user retries after an error, and when moving to the next
	 * episode, so the next play() builds a fresh controller.
	 */
	protected PlayerController player;
	/** Index of the currently selected video. */
	protected int selectedVideoIndex;
	/** Flag that indicates if the network warning has been already shown to the user. */
	protected boolean networkWarningShown = false;
	/** Flag that indicates if video is changing because user selected another quality. */
	protected boolean videoChanging = false;
	
	/** Audio and subtitle settings. */
	PlaybackTracks playerSettings;
	
	/** Type of the media being played. */
	protected MediaType mediaType = MediaType.UNKNOWN;
	
	/** Reference to the playable item that contains information of the content we want to play. */
	public VodPlayableItem playableItem;
	
	/** Movie or episode image, used in Cast */
	private Uri coverUri;

	private Uri landscapeCoverUri;
	
	/** UX reference sent to analytics. */
	String uxReference;
	
	/** Track id sent to analytics. */
	String trackId;

	/** Last event sent to analytics system. */
	private AnalyticsEventType lastEventType = null;

	/**
	 * Created in onCreateView on the main thread. It carries progressUpdater, and
	 * removeCallbacksAndMessages(null) on it stops every pending progress tick at once.
	 */
	Handler playerHandler;
	
	/** Flag to store player's play/pause state. */
	private boolean isPlaying = true;
	
	/**
	 * Created lazily by getUiHandler and used only for autoPlayRunnable. The null check in
	 * cancelAutoPlay is needed because nothing may have been posted yet.
	 */
	private Handler uiHandler;
	/**
	 * Guards the watched and follow tagging in updateProgress so those requests go out once while
	 * the flag stays set.
	 */
	private boolean watchedTagged = false;
	boolean playbackFinished = false;
	private boolean closeRequested = false;
	/**
	 * Set by the play button when nothing is playing. play() consumes it and, for a downloaded
	 * copy or an already prepared controller, restarts through restartPlayback instead of loading
	 * the content again.
	 */
	boolean resumePending;
	/**
	 * Playback position in whole seconds. -1 means not yet known and 0 means the start;
	 * startPlayer and getResumeTime2 multiply it by 1000 for the controller.
	 */
	int position = -1;
	/**
	 * Content length in whole seconds. A value of 0 means unknown, which makes getResumeTime
	 * return 0 and makes updateProgress skip its work.
	 */
	int duration = 0;
	
	User user;
	private EventType retryEventType = null;
	/**
	 * True when the item has a downloaded copy. Combined with no Cast session it makes isLocalOnly
	 * true, which bypasses the whole online check chain in play().
	 */
	boolean playableAvailable;
	/**
	 * Set once the start-from-beginning or resume decision is made. Until then, play() routes to
	 * checkPlayability to fetch the resume point, and startPlayer ignores any seek position.
	 */
	boolean hasStarted = false;
	/**
	 * Passed to the PIN dialog and incremented on each entry that fails local format validation.
	 */
	int pinAttempts = 0;
	boolean parentalPinChecked = false;
	/**
	 * True when state was restored from saved continuation extras or after a Cast disconnect. It
	 * lets play() skip the PIN dialog when a PIN is known, and lets processResumeTime skip the
	 * resume dialog.
	 */
	boolean isContinuation = false;
	private String pin = null;
	private AlertDialog networkDialog;
	
	/** NextUp decisions */
    private CountDownTimer countDownTimer;
    /**
     * Set when the user taps the player while the next-episode prompt is showing. From then on
     * shouldShowBingeWatching returns false for this fragment.
     */
    private boolean bingeWatchingDismissed = false;
    /** Episodes of the current season. */
    List<D2PItaasEpisode> episodes;
    /** Season of the current episode. */
    ItaasSeason season;

	private final Runnable autoPlayRunnable = new AutoPlayRunnable(this);

	/**
	 * retryEventType is compared in sendPlayerEvent so that retries go to Analytics.trackRetry
	 * instead of the generic player event tracking.
	 */
	public VodPlayerFragment()
	{
		retryEventType = AnalyticsEventType.BROWSE_RETRY_VOD_PLAY;
	}
	
	// =============================================================================================
	// [ FACTORY ]
	// =============================================================================================
	
	/**
	 * Returns a new instance of this fragment.
	 * 
	 * @param playableItem the info of the video to reproduce.
	 * @param mediaType one of {@link MediaType#MOVIE} or {@link MediaType#TRAILER}.
	 * @param trackId the track id passed to analytics.
	 * @param uxReference the UX reference passed to analytics.
	 * @return the fragment.
	 */
	public static VodPlayerFragment newInstance(VodPlayableItem playableItem, MediaType mediaType, String trackId, String uxReference)
	{
		// The item, media type and analytics references go into arguments so they can be read back
		// in onActivityCreated. setRetainInstance(true) keeps this instance and its fields,
		// including the controller, across configuration changes such as rotation.
		VodPlayerFragment fragment = new VodPlayerFragment();
		String msg = "[newInstance]: " + "PLAYABLE_ITEM_ARG" + "[" + playableItem + "] " + MEDIA_TYPE_ARG + "[" + mediaType + "]";
		Bundle args = new Bundle();
		args.putSerializable(PLAYABLE_ITEM_ARG, playableItem);
		args.putInt(MEDIA_TYPE_ARG, mediaType.value());
		args.putString(TRACK_ID_ARG, trackId);
		args.putString(UX_REFERENCE_ARG, uxReference);
		fragment.setArguments(args);
		fragment.setRetainInstance(true);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// May leave castManager null while the fragment is not yet attached; onResume calls
		// initCastManager again.
		initCastManager();
		
		String watchedMsg = "[onCreate]: Player Configuration: Watched Start Offset: " + PlayerConfig.getWatchedStartOffset();
		String resumeMsg = "[onCreate]: Player Configuration: Resume End Threshold: " + PlayerConfig.getResumeEndThreshold();
	}

	// =============================================================================================
	// [ PLAYER / CAST ]
	// =============================================================================================

	private void initCastManager() {
		// With no activity, castManager stays null and isCastConnected returns false, so every
		// decision takes the local path.
		if (getActivity() != null) {
			castManager = CastManager.getInstance(getActivity());
		}
	}
	
	/**
	 * Asks the receiver when a Cast session is connected, otherwise the local controller, and
	 * returns false when neither exists. The play button and the Wi-Fi handler use it to decide
	 * between pausing and resuming.
	 */
	private boolean isCastOrPlayerPlaying()
	{		
		if (isCastConnected()){
			return castManager.isPlaying();
		}else if (player != null){
			return player.isPlaying();
		}
		
		return false;
	}
	
	/**
	 * True only with no Cast session and a downloaded copy. For example, a downloaded episode
	 * while casting returns false, so it is streamed to the receiver instead.
	 */
	private boolean  isLocalOnly(){
		return !isCastConnected() && this.playableAvailable;
	}
	
	/* Resume the playback in the last active device (Cast or player) */
	final void resumePlayback()
	{
		// When casting, media already active on the receiver is adopted through switchToCast,
		// otherwise play() starts it. Locally, playback resumes only while isPlaying is true.
		// pausePlayback clears that flag in onPause, so a video paused by the fragment pausing
		// stays paused on return, while a first onResume (flag initially true) starts playback.
		if (isCastConnected()){

			MediaInfo mediaInfo = castManager.getMediaInfo();
			
			if (castManager.hasActiveMedia() && mediaInfo != null) {
				switchToCast();
			} else {
				play();
			}
		}else if (isPlaying == true){
			play();
		}
	}
	
	/** Decide where to start playback. */
	protected final void play() 
	{
		String itemMsg = "[play]: mPlayableItem -" + playableItem;
		String pinMsg = "[play]: mPin - " + pin;
		String continuationMsg = "[play]: mIsContinuation - " + isContinuation;
		String userMsg = "[play]: mUser - " + user;
		String parentalMsg = "[play]: mParentalPinChecked - " + parentalPinChecked;
		String mediaTypeMsg = "[play]: mMediaType - " + mediaType;
		String positionMsg = "[play]: mPosition - " + position;
		final Activity activity = getActivity();
		// With no activity or item there is nothing to play, so the player is released and the
		// error is shown.
		if (activity == null || playableItem == null)
		{
			showPlaybackError();
			return;
		}
		// The controller is needed only for local playback. Media extras are attached once, right
		// after creation, because later calls find player non-null and skip this block.
		if (!isCastConnected() && player == null){
			createPlayer();
			player.mediaExtras = PlayerUtils.buildMediaExtras(playableItem, mediaType);
		}

		// A downloaded copy skips the network, account, PIN and rights checks. A pending resume
		// restarts the already loaded controller through restartPlayback, which seeks nowhere
		// (-1).
		if (isLocalOnly()){
			if (resumePending){
				resumePending = false;
				this.restartPlayback();
				return;
			}
			playLocalFromDownloadedContent();
		}else{
				// The value is a media id or a sentinel. -2 aborts with an error, a value of 0 or
				// more means some media still needs its URL (requested below), and any other
				// negative value lets the later branches run.
				long url = playableItem.getIdOfFirstMediaWithoutUrl(mediaType);
				if (url == -2)
				{
					showPlaybackError();
				}
				else if (NetworkUtils.isMobileNetwork(getActivity()) && (!networkWarningShown)
					&& NetworkPreferences.isWifiOnlyEnabled(getActivity()) )
				{
					showNetworkDialog();
				}
				else if (user == null)
				{
					checkUserAccount();
				}
				else if (mediaType != MediaType.TRAILER
					&& user.isFirstUse(PinType.PARENTALCONTROL) && !PlayerPreferences.isParentalPinConfigured(activity))
				{
					showParentalPinDialog();
				}
				else if (playableItem.ageRating == null)
				{
					fetchMediaRights();
				}
				else if ((!isContinuation || pin == null)
					&& mediaType != MediaType.TRAILER
					&& user.isEnabled(PinType.PARENTALCONTROL)
					&& playableItem.ageRating.age >= user.minimumAgeRating
					&& !parentalPinChecked)
				{
					showPinDialog();
				}
				else
				{
					// All gates passed. Missing URLs are requested first; a prepared controller is
					// resumed; a title that has not started looks up its resume point; otherwise a
					// session is requested so the stream can be loaded.
					if (!isCastConnected() && url >= 0)
					{
						requestMediaUrls(playableItem.getMediasByType(mediaType));
					}
					else if (!isCastConnected() && player.prepared)
					{
						if (resumePending){
							resumePending = false;
							this.restartPlayback();
						}else {
							scheduleProgressUpdate();
							player.play();
						}
					}
					else if (!hasStarted)
					{
						checkPlayability();
					}
					else{
						requestSession();
					}
				}
			}
	}
	
	/** Saves the current position at the resume points service. */
	final void checkResumePosition()
	{
		// While casting, no local resume point is written.
		if (isCastConnected()){
			return;
		}
		
		if (hasStarted && mediaType != MediaType.TRAILER)
		{
			// getResumeTime may pass 0 to start over next time, or -1 when the content is almost
			// finished.
			ResumeDataManager.INSTANCE.setMovieResumeData(getActivity(), playableItem, playerSettings, getResumeTime(), new ResumeSavedCallback(this));
		}
	}
	
	/** Inflates the player layout. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Wires the view to its touch listener and VOD mode and creates playerHandler before
		// setupPlayerView. Later code that uses either assumes this has run.
		View view = inflater.inflate(R.layout.fragment_player_vod, container, false);
		playerView = (VoDPlayerView) view.findViewById(R.id.widget_player_view);
		getActivity();
		playerView.setOnTouchListener(new PlayerTouchListener(playerView, (byte) 0));
		playerView.setPlayerMode(PlayerMode.VOD);
		// Handler() binds to the looper of the calling thread, here the main thread, so progress
		// ticks run on the UI thread.
		playerHandler = new Handler();
		setupPlayerView(playerView, container);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null)
		{
			// The item restored from arguments decides covers, media type and track settings
			// before any playback starts.
			initPlayableItem((VodPlayableItem) getArguments().getSerializable(PLAYABLE_ITEM_ARG));
			// For an episode played locally, starts a lookup whose callback receives this
			// fragment. episodes and season, which the next-episode logic reads, stay null until
			// that lookup fills them.
			if (playableItem.isEpisode() && !isCastConnected()){
				long parentIdfromItaasEpisode = playableItem.itemId;
				new DetailManagerImpl(getContext(), new EpisodesLoadedCallback(this)).getMoviePid(parentIdfromItaasEpisode);
			}
		}
	}
	
	/**
	 * Initialize the playable item and set some parameters.
	 * @param playableItem the {@link VodPlayableItem} with info about what to reproduce.
	 */
	private void initPlayableItem(VodPlayableItem playableItem)
	{
		// The cast image prefers the portrait cover URL and falls back to the landscape URL. For
		// example, with only a landscape URL, both cover and landscapeCover end up as that same
		// URI.
		String trackId =  getArguments().getString(TRACK_ID_ARG); 
		String uxReference =  getArguments().getString(UX_REFERENCE_ARG);
		// the media type to play comes from the arguments
		int index = getArguments().getInt(MEDIA_TYPE_ARG, MediaType.MOVIE.value());
		MediaType mediaType = MediaType.fromInt(index);
		Uri cover = null;
		Uri landscapeCover = null;
				
		if (playableItem != null){
			
			if (playableItem.getCoverImageUrl() != null && !playableItem.getCoverImageUrl().isEmpty()){
				cover = Uri.parse(playableItem.getCoverImageUrl());
			} else if (playableItem.getLandscapeCoverImageUrl() != null && !playableItem.getLandscapeCoverImageUrl().isEmpty()){
				cover = Uri.parse(playableItem.getLandscapeCoverImageUrl());
			}
			
			// The landscape cover uses the landscape URL when set, else the chosen cover, and it is
			// null only when neither URL is set.
			if (playableItem.getLandscapeCoverImageUrl() != null && !playableItem.getLandscapeCoverImageUrl().isEmpty()){
				landscapeCover = Uri.parse(playableItem.getLandscapeCoverImageUrl());
			} else if (cover != null){
				landscapeCover = cover;
			}
		}
				
		String msg = "[initPlayableItem]: " + "PLAYABLE_ITEM_ARG" + "[" + playableItem + "] " + MEDIA_TYPE_ARG + "[" + mediaType + "]";
		setPlayableItem(playableItem, mediaType, cover, landscapeCover, trackId, uxReference);
	}
	

	/**
	 * Sets the playable item.
	 * @param playableItem the item to set.
	 * @param mediaType the {@link MediaType} to reproduce, e.g., {@link MediaType#MOVIE} or {@link MediaType#TRAILER}.
	 * @param cover cover to be displayed
	 * @param landscapeCover landscape cover to be displayed
	 * @param trackId the track id passed to analytics.
	 * @param uxReference the UX reference passed to analytics.
	 */
	private void setPlayableItem(VodPlayableItem playableItem, MediaType mediaType, Uri cover, Uri landscapeCover, String trackId, String uxReference)
	{
		String msg = "[setPlayableItem]: " + playableItem.title;
		
		// Order matters: playableItem and mediaType must be set before the continuation check,
		// because it compares item ids.
		PlayerUtils.prepare(playableItem);

		this.playableItem = playableItem;
		this.playableAvailable = this.playableItem.isDownloaded();
		this.mediaType = mediaType;
		
		// Continuation extras are saved in onPause while Cast plays this item. A matching itemId
		// restores the PIN, the PIN-checked flag, the position and the selected audio and subtitle
		// languages, and marks the session as a continuation.
		PlayerContinuationExtras extras = PlaybackContinuation.get();
		
		if (extras != null && extras.itemId == this.playableItem.itemId)
		{
			pin = extras.pin;
			parentalPinChecked = extras.parentalPinChecked;
			position = extras.position;
			playerSettings = new PlaybackTracks();
			playerSettings.changeSubtitleTrack(extras.subtitleLanguage);
			playerSettings.changeAudioTrack(extras.audioLanguage, false);
			isContinuation = true;
		}
		else
		{
			// Existing track settings are reused, for example when moving to the next episode, and
			// only the language orders and the remote flag are refreshed.
			if (playerSettings == null)
			{
				playerSettings = new PlaybackTracks();
			}
			
			playerSettings.setUserPreferencesLanguageOrder(DeviceSecurityChecker.getLanguageOrder(getActivity().getApplicationContext()));
			playerSettings.setDefaultContentLanguageOrders(this.playableItem.defaultLanguageOrders);
			// Tells the track settings whether the selection applies to a Cast receiver or to the
			// local controller.
			playerSettings.setRemote(isCastConnected());
			
			isContinuation = false;
		}
		
		this.coverUri = cover;
		this.landscapeCoverUri = landscapeCover;
		this.trackId = trackId;
		this.uxReference = uxReference;
	}
	
	private void syncCastTracks()
	{

		// Cast track lists are read only while the receiver is playing; otherwise the current
		// selection is left as it is.
		if (isCastConnected() && castManager.isPlaying())
		{
		
			playerSettings.setTracks(castManager);
			playerSettings.changeAudioTrack(castManager.audioLanguage, false);
			playerSettings.changeSubtitleTrack(castManager.subtitleLanguage);
		}	
	}
	
	
	private void restartPlayback()
	{
		// The progress tick is restarted before the controller starts. The auto-play runnable is
		// cancelled before it is posted so that only one copy is queued.
		scheduleProgressUpdate();
		startPlayer(-1);
		cancelAutoPlay();
		postAutoPlay();
	}
	
	/** Starts playing the video from the download content. */
	private void playLocalFromDownloadedContent()
	{
		String msg = "[playLocalFromDownloadedContent]: Starting play at position " + position + " ms";
		// The map keys the local file path to its DRM headers. The load starts at getResumeTime2,
		// so a saved position of 90 seconds starts at 90000 ms.
		LinkedHashMap map = new LinkedHashMap();
		Media media = playableItem.getDtpMedia();
		if(media != null){
			map.put(playableItem.downloadItemInfo.path, DrmHeaders.build(media));
            String hashMapString = "[playLocalFromDownloadedContent] hashmap=" + map;
            player.load(ContentType.MOVIE, String.valueOf(playableItem.itemId), playerTag, map, getResumeTime2(), null, true);
			isPlaying = true;
		}else{
			// A download without its DTP media cannot be loaded, so a retry error is shown
			// instead.
			showPlayerError(R.string.player_error_retry_question);
		}
	}
	
	private void requestMediaUrls(List<? extends Video> videos)
	{
		// Marks the start of URL retrieval. getMediasUrls, further down, builds the request from a
		// session and the same video list.
		sendEvent(AnalyticsStep.GET_MEDIA_URL_START);
		GvpClient.requestSession(getActivity(), new MediaUrlsSessionCallback(this, videos));
	}
	
	private void checkUserAccount()
	{
		// The login result arrives through UserLoadedCallback; until user is set, play() stops at
		// the account branch.
		UserManager.getInstance(getActivity()).login(new UserLoadedCallback(this));
	}
	
	private void fetchMediaRights()
	{		
		GvpClient.requestSession(getActivity(), new MediaRightsSessionCallback(this));
	}
	
	private void checkPlayability()
	{
		// The resume point arrives asynchronously. processResumeTime, further down, takes such a
		// resume item and picks between the resume dialog and starting over.
		ResumeDataManager.INSTANCE.getMovieResumeData(getActivity(), playableItem, new ResumePointCallback(this));
	}
	
	/**
	 * Starts the session for content retrieval by sending a session request to server.
	 */
	private void requestSession()
	{		
		GvpClient.requestSession(getActivity(), new StreamingSessionCallback(this));
	}
	
	/** Starts the playback from the beginning. */
	final void startFromBeginning()
	{
		// Setting hasStarted makes the next play() skip the resume lookup. With URLs already
		// present and the controller not yet prepared, it reaches requestSession.
		position = 0;
		hasStarted = true;
		if (isCastConnected()){
			playInCastDevice();
		}else{
			play();
		}
	}
	
	/** Resumes the playback on the current device. */
	final void resumeFromCurrent()
	{
		// The UI switches to playing first. On Cast, a paused receiver simply resumes; a title
		// that has not started goes through play() so its checks still run; otherwise the media is
		// loaded on the receiver at the current position.
		isPlaying = true;
		playerView.setPlaying(isPlaying);
		if (isCastConnected()){
			if (castManager.isPaused()) {
				castManager.play2();
			} else if (!hasStarted){
				play();
			}else{
				playInCastDevice();
			}
		}else{
			play();
		}
	}
	
	/**
	 * Displays the PIN dialog in case we have a parental issue.
	 */
	final void showPinDialog()
	{
		Activity activity = getActivity();
		// Returning early avoids showing a dialog on an activity that is going away.
		if ( activity == null || activity.isFinishing() ) {
			return;
		}
		PlayerDialogs.showParentalPinDialog(getActivity(), pinAttempts, this);
		sendEvent(AnalyticsStep.DIALOG_PIN_START);
		notifyPlayerUi();
	}
	
	@Override
	public final void onPinEntered(String pin)
	{
		// PinValidator only checks the entry locally. A well-formed PIN is marked as checked and
		// stored before the server validates it through a session, while a malformed one reopens
		// the dialog with the incremented attempt count.
		if (PinValidator.isValid(pin))
		{
			parentalPinChecked = true;
			this.pin = pin;
			GvpClient.requestSession(getActivity(), new PinSessionCallback(this, pin));
		}
		else
		{
			parentalPinChecked = false;
			pinAttempts++;
			showPinDialog();
		}
	}

	@Override
	public final void onPinCancelled()
	{
		sendEventAndHide(AnalyticsStep.DIALOG_PIN_END);
	}
	
	/** Closes the player, sends the given event and notifies the player to update the UI. */
	private void sendEventAndHide(EventType eventType)
	{
		// The player closes before the event is sent; the event passes only while
		// sendPlayerEvent's conditions (activity, controller, item) still hold.
		PlayerCloser.close();
		sendEvent(eventType);
		notifyPlayerUi();
	}
	
	/** Sends an event to the analytics system. */
	protected final void sendEvent(EventType eventType)
	{
		// Uses an empty first extra and a null second extra for the analytics payload.
		sendPlayerEvent(eventType, "", null);
	}
	
	/** Notifies the player to update the UI. */
	final void notifyPlayerUi()
	{
		if (player != null)
		{
			player.refreshUi();
		}
	}
	
	/** Sends the current playing info and the given event to Analytics system. */
	private void sendPlayerEvent(EventType eventType, String extra1, String extra2)
	{
		// Nothing is sent while casting, without an activity, controller or item, or when the
		// usage rules reject the event. That is why Cast-specific events elsewhere go straight to
		// Analytics.trackEvent.
		if (isCastConnected() || getActivity() == null || player == null || playableItem == null || !shouldSendEvent(eventType))
		{
			return;
		}
		int index = player.selectedIndex;
		// The selected media id comes from the same getMediasByType list the controller was loaded
		// from. An index of -1 (nothing selected) reports 0.
		long mediaId = index >= 0 ? playableItem.getMediasByType(mediaType).get(index).getId() : 0L;
		long playermark = position;
		if (eventType.equals(retryEventType))
		{
			Analytics.trackRetry(getActivity(), playableItem, AnalyticsEventType.BROWSE_RETRY_VOD_PLAY);
		}
		else{
			Analytics.trackPlayerEvent(getActivity(), extra1, playableItem, mediaId, playermark, trackId, uxReference, eventType, extra2, !isLocalOnly());
	    }
		
		// Only AnalyticsEventType values update lastEventType, so step events such as buffering or
		// dialog steps never affect the filtering in shouldSendEvent.
		if (eventType instanceof AnalyticsEventType)
		{
			lastEventType = (AnalyticsEventType) eventType;
		}
	}
	
	public final boolean isCastConnected()
	{
		return castManager != null && castManager.isCastConnected();
	}
	
	/**
	 * Check video event usage rules to send or not to send events to the backend.
	 * @param eventType the event to check.
	 * @return <code>true</code> if the event can be sent, <code>false</code> otherwise.
	 */
	private boolean shouldSendEvent(EventType eventType)
	{
		if (eventType instanceof AnalyticsEventType)
		{
			AnalyticsEventType analyticsEvent = (AnalyticsEventType) eventType;
			switch (analyticsEvent)
			{
				case PLAYER_PLAY:
					return lastEventType == null || lastEventType.isFinalEvent();
				case PLAYER_RESUME:
					return lastEventType == null
						|| lastEventType == AnalyticsEventType.PLAYER_STOP
						|| lastEventType == AnalyticsEventType.PLAYER_PAUSE
						|| lastEventType.isFinalEvent();
				case PLAYER_STOP:
					// Avoid a stop after another stop
					return lastEventType != null && lastEventType != AnalyticsEventType.PLAYER_STOP;
				default:
					// Other player events are not filtered
					return true;
			}
		}
		else
		{
			// Non player events are not filtered
			return true;
		}
	}

	@Override
	public final void onResume2()
	{
		// Chosen from the resume dialog, or called directly for continuations: playback keeps the
		// resume position already stored in position.
		hasStarted = true;
		resumeFromCurrent();
		sendEvent(AnalyticsStep.DIALOG_RESUME_END);
		notifyPlayerUi();
	}

	@Override
	public final void onRestart()
	{
		// position is zeroed before checkResumePosition so the saved server resume point is reset
		// to the start; getResumeTime then returns 0.
		position = 0;
		hasStarted = true;
		checkResumePosition();
		resumeFromCurrent();
		sendEvent(AnalyticsStep.DIALOG_RESUME_END);
		notifyPlayerUi();
	}

	@Override
	public final void onCancel()
	{
		sendEventAndHide(AnalyticsStep.DIALOG_RESUME_END);
	}

	private void showParentalPinDialog()
	{
		Activity activity = getActivity();
		if ( activity == null || activity.isFinishing() ) {
				return;
		}
		PlayerDialogs.showParentalPinNotConfiguredDialog(getActivity(), this);
		sendEvent(AnalyticsStep.DIALOG_PIN_START);
		notifyPlayerUi();
	}

	@Override
	public final void onPinOk()
	{
		// Recording the configuration makes play() skip the setup branch when resumeFromCurrent
		// re-enters it.
		PlayerPreferences.setParentalPinConfigured(getActivity(), true);
		
		resumeFromCurrent();
		
		sendEvent(AnalyticsStep.DIALOG_PIN_END);
		notifyPlayerUi();
	}

	@Override
	public final void onPinDismissed()
	{
		sendEventAndHide(AnalyticsStep.DIALOG_PIN_END);
	}
	
	/** Starts the player, seeking to the given position in seconds when the playback has started. */
	private void startPlayer(int position)
	{
		
		// The parameter shadows the position field. restartPlayback passes -1, so no seek happens
		// even when the field holds 120, yet the RESUME event is still chosen because the field is
		// above 0.
		player.start();
		
		if (this.hasStarted && position >= 0){
			player.seekTo(position * 1000L);
		}

		// During a quality change, videoChanging forces PLAY instead of RESUME;
		// onSelectedVideoUrlChanged also clears lastEventType so that PLAY passes the filter.
		if (this.position > 0 && !this.videoChanging)
		{
			AnalyticsEventType resume = AnalyticsEventType.PLAYER_RESUME;
			sendEvent(isCastConnected() ? AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_RESUME : resume);
		}
		else
		{
			sendEvent(AnalyticsEventType.PLAYER_PLAY);
		}
	}
	
	private void tagProduct(long productId, ProductType productType, TagType tagType, Object tagValue)
	{
		String msg = "[tagProduct] tag movie as " + tagType.name() + ": " + tagValue.toString();
		// Tagging runs asynchronously after a session is obtained; sendTagRequest, further down,
		// builds the request from such a session.
		GvpClient.requestSession(getActivity(), new TagProductSessionCallback(this, productId, productType, tagType, tagValue));
	}
	
	/**
	 * Updates the progress timeline, tags the content as watched and handles the end of the playback.
	 */
	private void updateProgress(int playerSeconds)
	{
		// Works in seconds. Example with duration 3600: at 3597 seconds 3 remain, so the timeline
		// updates; at 3598 only 2 remain and the end branch runs, sending STOP and then closing
		// the player or showing the next-episode prompt.
		if (duration > 0 && playerSeconds >= 0)
		{
			int remaining = duration - playerSeconds;
			if (remaining > 2)
			{
				playerView.updateProgress(duration, playerSeconds);
				int watchedThreshold = PlayerConfig.getWatchedStartOffset();
				// Example: with a watched offset of 60, the first tick past 60 seconds tags the
				// item as watched, and for an episode also follows its series. The check is on the
				// MOVIE media type, so trailers are never tagged.
				if (playerSeconds > watchedThreshold && !watchedTagged && mediaType == MediaType.MOVIE)
				{
					tagProduct(playableItem.itemId, ProductType.MOVIE, TagType.WATCHED, Boolean.TRUE);
					watchedTagged = true;
					
					if (playableItem.isEpisode())
					{
						tagProduct(playableItem.seriesId, ProductType.SERIE, TagType.FOLLOW, Boolean.TRUE);
					}
				}
			}
			else
			{
				AnalyticsEventType eventType = AnalyticsEventType.PLAYER_STOP;
				sendEvent(isCastConnected() ? AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_STOP : eventType);
				
				boolean isBingeWatchingActive = playerView.isBingeWatchingActive();
				playbackFinished = true;
				
				// The player closes unless a prompt is already showing, or the prompt should show
				// and the closing ratio is exactly defaultRatio.
				if (!isBingeWatchingActive && (!shouldShowBingeWatching() || getClosingRatio() != defaultRatio))
				{
					PlayerCloser.close();
				}
				else
				{
					showBingeWatchingButton();
					stopAndDismissAutoPlay();
					// Removing every callback and message stops the progress tick, so the end
					// branch does not run again on the next second.
					playerHandler.removeCallbacksAndMessages(progressUpdater);
					playerHandler.removeCallbacksAndMessages(null);
				}
			}
		}
	}
	
	// =============================================================================================
	// [ PLAYER EVENTS ]
	// =============================================================================================
	
	/** Listens for "play" click event and toggles player/remote state. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickPlayButtonEvent(PlayButtonClickEvent event)
	{
		
		// The auto-hide timer is cancelled only for local playback, where the controls overlay the
		// video.
		if (!isCastConnected()){
			cancelHideControls();
		}
		// resumePending ends up true exactly when nothing was playing, and the local pause
		// variable copies it: true means this click resumes, false means it pauses. Cast analytics
		// go through trackEvent because sendPlayerEvent drops every event while casting.
		resumePending = isCastOrPlayerPlaying() ? false : true;
		boolean pause = resumePending;
		if (isCastOrPlayerPlaying()){
			pausePlayback();
		} else {
			resumeFromCurrent();
		}
		if (!pause){
			if (isCastConnected()){
				Analytics.trackEvent(getActivity().getApplicationContext(),
						AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_PAUSE);
			}else{
				AnalyticsEventType eventType = AnalyticsEventType.PLAYER_PAUSE;
				sendEvent(eventType);
			}
		}else{
			if (isCastConnected()){
				Analytics.trackEvent(getActivity().getApplicationContext(),
						AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_RESUME);
			}else{
				AnalyticsEventType eventType = AnalyticsEventType.PLAYER_RESUME;
				sendEvent(eventType);
			}
		}
	}
	
	/** Listens for "stop" click event and stops the player/remote, notifying Analytics service. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickStopButtonEvent(StopButtonClickEvent event)
	{
		// The receiver is told to stop whenever a CastManager exists, even without a connected
		// session. The Cast analytics event afterwards is sent only while still connected.
		if (castManager != null) {
			castManager.stop2();
		}

		stopPlayback();
		
		Activity activity = getActivity(); 
		
		if (activity != null && isCastConnected()) {
			Analytics.trackEvent(activity.getApplicationContext(),
					AnalyticsEventType.BROWSE_CHROMECAST_PLAYER_STOP);
		}
	}
	
	/** Stops the player/remote, notifying Analytics service. */
	private void stopPlayback()
	{
		AnalyticsEventType eventType = AnalyticsEventType.PLAYER_STOP;
		sendEvent(eventType);
		// An exception from closing is caught here so the click handler does not propagate it; the
		// STOP event has already been sent.
		try
		{
			PlayerCloser.close();
		}
		catch (Exception e)
		{
			e.getMessage();
		}
	}

	/** Displays the system volume controller. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickVolumeButtonEvent(VolumeButtonClickEvent event)
	{
		// Neither branch changes the volume. ADJUST_SAME, or setting the music stream to its
		// current level, with FLAG_SHOW_UI only shows the system volume panel.
		AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		if (isCastConnected()){
			audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME,  AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_SHOW_UI);
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
                     audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 
                     AudioManager.FLAG_SHOW_UI);
		}		
	}
	
	/** Manages the quality selection. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickQualityActionItemEvent(QualityItemClickEvent event)
	{
		if (player == null || event == null) {
			return;
		}
		
		// Index i points into the unfiltered getMediasByType list, the order the controller's URL
		// map was built in. A media is reselected when it is a different index or when the player
		// is paused, so choosing the same quality while paused restarts it.
		updateProgress(event.position);
		List<Media> mediaList = getMediaList();
		int mediaId = event.mediaId;
		
		for (int i = 0; i < mediaList.size(); i++)
		{
			Video optionVideo = mediaList.get(i);

			if (optionVideo.getId() == mediaId && (selectedVideoIndex != i || !player.isPlaying())){
				startCountDown();
				player.selectVideo(i);
			}
		}
		
	}	
	
	final List<Media> getMediaList(){		
		if (playableItem != null){
			return playableItem.getMediasByType(mediaType);
		}
		// An empty list makes the quality and mobile-network loops run zero times when no item is
		// set.
		return new ArrayList<Media>();
	}

	/** Manage seekbar new position */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSeekBarNewPosition(SeekBarPositionEvent event)
	{
		if ( event == null ) {
			return;
		}
		try
		{
			cancelHideControls();
			scheduleProgressUpdate();
			int newPosition = event.position;
			int time_margin = 2;
			long seconds_to_milliseconds = 1000L;
			// Both sources give milliseconds. A negative duration skips the seek entirely.
			long duration =  !isCastConnected() ? player.getDuration() : castManager.castSession.getRemoteMediaClient().getStreamDuration();
			if ( duration >= 0 )
			{
				// The seek is clamped to 2 seconds before the end so it does not land in the
				// window where updateProgress treats playback as finished. Example: 3600500 ms
				// becomes 3600 after integer division, giving a maximum of 3598 seconds.
				int maxPosition = (int) (Math.round(duration / seconds_to_milliseconds) - time_margin);
				if (newPosition >= maxPosition)
				{
					newPosition = maxPosition;
				}
				if (!isCastConnected()){
					player.seekTo(newPosition * seconds_to_milliseconds);
				}else{
					long castPosition = (int) (newPosition * seconds_to_milliseconds);
					if (castManager.castSession != null) {
						castManager.castSession.getRemoteMediaClient().seek(castPosition);
					}
				}
				// Keeps position in seconds in step with the seek, so resume saving and analytics
				// use the new point.
				position = newPosition;
			}
		}
		catch (Exception e)
		{
			// Any failure while seeking is reported with the seek-bar error code in hexadecimal
			// and ends in the playback error screen.
			AnalyticsEventType eventType = AnalyticsEventType.PLAYER_ERROR_ANDROID_SYSTEM;
			String exceptionType = String.valueOf(Integer.toHexString(PlayerErrorCode.SEEKBAR_ERROR.code));
			sendPlayerEvent(eventType, exceptionType, null);
			showPlaybackError();
		}
	}
	
	private final Runnable progressUpdater = new ProgressUpdateRunnable(this);
	
	final void scheduleProgressUpdate()
	{
		if (playerHandler == null){
			return;
		}
		// Removing before posting keeps at most one tick pending, however often this is called.
		playerHandler.removeCallbacks(progressUpdater);
		playerHandler.postDelayed(progressUpdater, 1000L);
	}
	
	/** Releases the player and displays an error to the user */
	final void showPlaybackError()
	{
		releasePlayer();
		showPlayerError(R.string.player_error_playback);
	}
	
	final void releasePlayer()
	{
		// The controller is stopped but kept. Clearing isPlaying stops resumePlayback from
		// restarting it later, and all pending ticks and the countdown timer are cancelled.
		if (player != null)
		{
			player.stop(null);
		}
		playerHandler.removeCallbacksAndMessages(null);
		isPlaying = false;
		playerView.setPlaying(isPlaying);
		cancelCountDownTimer();
	}

	/** Shows the error message of the given resource. */
	private void showPlayerError(int resource)
	{
		// isAdded ensures the resources come from an attached fragment.
		if(getActivity() != null && isAdded()){
			showErrorMessage(getActivity().getResources().getString(resource));
		}
	}
	
	// =============================================================================================
	// [ AUTO PLAY ]
	// =============================================================================================

	protected final void cancelAutoPlay()
	{
		if (uiHandler != null) {
			uiHandler.removeCallbacks(autoPlayRunnable);
		}
	}

	// =============================================================================================
	// [ AUDIO / SUBTITLES BUTTON ]
	// =============================================================================================

	/** Manages the selection for audio and subtitles. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickAudioSubtitlesActionItemEvent(AudioSubtitleItemClickEvent event)
	{
		if ( event == null)	{
			return;
		}
		long noMediaId = 0L;
		switch (event.trackType)
		{
			case SUBTITLE:
				// Languages are compared case-insensitively, so choosing the language already
				// selected changes nothing and sends no analytics. The selection is still
				// re-applied and the popover refreshed below.
				if (!event.language.equalsIgnoreCase(playerSettings.getSubtitleCodeTrackSelected()))
				{
					playerSettings.changeSubtitleTrack(event.language);
					long playableId = playableItem.itemId;
					// Analytics are sent only with a local controller; with Cast the player is
					// null.
					if (player != null) {
						int  index = player.selectedIndex;
						long mediaId = index >= 0 ? playableItem.getMediasByType(mediaType).get(index).getId() : noMediaId;
						int subtitleIndex = playerSettings.getSubtitleIdTrackSelected();
						String subtitleLanguage = playerSettings.getSubtitleCodeTrackSelected();
						
						Analytics.trackSubtitleChange(getActivity().getApplicationContext(),
								subtitleIndex, subtitleLanguage, playableId, mediaId, trackId, uxReference, position, !isLocalOnly());
					}
				}				
				break;
				
			case AUDIO:
				if (!event.language.equalsIgnoreCase(playerSettings.getAudioCodeTrackSelected()))
				{
					playerSettings.changeAudioTrack(event.language, true);
					long playableId = playableItem.itemId;
					
					if (player != null) {
						int  index = player.selectedIndex;
						long mediaId = index >= 0 ? playableItem.getMediasByType(mediaType).get(index).getId() : noMediaId;
						String audioLanguage = playerSettings.getAudioCodeTrackSelected();
						
						Analytics.trackAudioChange(getActivity().getApplicationContext(),
								audioLanguage, playableId, mediaId, trackId, uxReference, position, !isLocalOnly());
					}
				}
				break;
				
			default:
				break;
		}
		
		// Pushes the selection to the local controller, or to the Cast manager when there is no
		// controller.
		attachPlayerCallbacks();
		updateTrackPopover();
	}
	
	/** Listens to close clicks and stops the playback. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickCloseButtonEvent(CloseButtonClickEvent event)
	{
		closeRequested = true;
		stopPlayback();
	}
	
	protected final void sendEventWithHexCode(EventType eventType, int hexCode, String extra)
	{
		// The code is sent in hexadecimal, for example 255 becomes "ff".
		sendPlayerEvent(eventType, String.valueOf(Integer.toHexString(hexCode)), extra);
	}
	
	// =============================================================================================
	// [ NETWORK DIALOG & CONNECTIVITY ]
	// =============================================================================================

	private static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		// A network that is still connecting counts as available; no active network returns false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	// =============================================================================================
	// [ CHROMECAST EVENTS ]
	// =============================================================================================

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastAudiosReceived(OnCastAudiosReceivedEvent event)
	{
		String infoMsg = "[onCastAudiosReceived]: " + event;
		
		if ( event == null) {
			return;
		}
		
		//Recheck the tracks on receiver.
		syncCastTracks();
		
		updateTrackPopover();

	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastSubtitlesReceived(OnCastSubtitlesReceivedEvent event)
	{
		String infoMsg = "[onCastSubtitlesReceived]: " + event;
		
		if ( event == null) {
			return;
		}

		//Recheck the tracks on receiver
		syncCastTracks();
				
		updateTrackPopover();

	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastReady(OnCastReadyEvent event) 
	{
		String infoMsg = "[onCastReadyEvent]: " + event;
		
		if (event == null) {
			return;
		}
		
		// A ready receiver gets the current item loaded at the stored position.
		playInCastDevice();
	}
	
	/** Starts playing the video on the Cast Device */
	final void playInCastDevice(){
		MediaInfo mediaInfo = buildCastMediaInfo();
		
		String msg = "[playInCC]: Starting play at position " + position + " ms";
		
		// Switching the track settings to remote makes them produce receiver track ids. Position
		// is converted from seconds to milliseconds for the load.
		startCountDown();
		
		playerSettings.setRemote(true);
		
		// The custom data carries the chosen audio, the subtitle id and a trailer flag with the
		// load request.
		JSONObject customData = CastJsonKt.formatVoD(playerSettings.audioForLoadingRemoteMedia(), this.playerSettings.subtitleIdForLoadingRemoteMedia(), mediaType == MediaType.TRAILER);
		castManager.loadRemoteMedia(mediaInfo, (int) (position * 1000L), customData);
	}
	
	private MediaInfo buildCastMediaInfo(){
		MediaInfo mediaInfo = null;
		
		String msg = "[getCastMediaInfo]: id[" + playableItem.itemId + "] Movie Type: " + playableItem.movieType.name();
		
		MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

		// The content id is the item id as text; onContentConflict parses it back with
		// Long.valueOf.
		movieMetadata.putInt("movieType", playableItem.movieType.value()); 
		
		//add metadata title for episode
		if (playableItem.isEpisode()) {
			
			movieMetadata.putString(MediaMetadata.KEY_TITLE, playableItem.title);
			movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, playableItem.seriesTitle);

		} else {
			movieMetadata.putString(MediaMetadata.KEY_TITLE, playableItem.title);
		}
		
		// Images go in cover-then-landscape order, which onContentConflict relies on. From
		// initPlayableItem, a null cover implies a null landscape cover, so a single image is
		// always the cover.
		if (coverUri != null) {
			movieMetadata.addImage(new WebImage(coverUri));
		}
		
		if (landscapeCoverUri != null) {
			movieMetadata.addImage(new WebImage(landscapeCoverUri));
		}
		
		mediaInfo = new MediaInfo.Builder(String.valueOf(playableItem.itemId))
				.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				.setContentType("videos/mp4")
				.setMetadata(movieMetadata)
				.build();

		return mediaInfo;
	}

	@Override
	public final void onCastCancel()
	{
		// The user kept the local content instead of the receiver's, so the UI returns to local
		// mode and play() starts the usual checks.
		updatePlayerUi();
		play();
	}

	@Override
	public final void onContentConflict(String extra, int position, String eventType)
	{
		
		// Live or channel content on the receiver cannot be shown by this VOD player, so the
		// player closes.
		if (!eventType.equals("live") && !eventType.equals(JsonUtils.TYPE_CHANNEL)){
			MediaInfo mediaInfo = castManager.getMediaInfo();
			
			if (mediaInfo != null) {
				// A fresh item is rebuilt from the receiver's metadata, with only id, title and
				// series title set, and adopted as the current content with default analytics
				// references.
				VodPlayableItem playableItem = new VodPlayableItem();
				if (mediaInfo != null){
				 MediaMetadata metadata = mediaInfo.getMetadata();
				 playableItem.itemId = Long.valueOf(mediaInfo.getContentId());
				 playableItem.title = metadata.getString(MediaMetadata.KEY_TITLE);
				 playableItem.seriesTitle = metadata.getString(MediaMetadata.KEY_SUBTITLE);
				}
				
				// The first image is the cover and the second the landscape cover, as
				// buildCastMediaInfo adds them. A missing landscape image falls back to the cover.
				List<WebImage> images = mediaInfo.getMetadata().getImages();
				Uri cover = images.size() > 0 ? images.get(0).getUrl() : null;
				Uri landscapeCover = images.size() > 1 ? images.get(1).getUrl() : cover;

				// The media type stays UNKNOWN unless the custom data flags a trailer or the
				// stream is buffered, which makes it a movie.
				MediaType type = MediaType.UNKNOWN;
				if (mediaInfo.getCustomData() != null
						&& mediaInfo.getCustomData().optBoolean("isTrailer")) {
					type = MediaType.TRAILER;
				}else if (mediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_BUFFERED){
					type = MediaType.MOVIE;
				}
				
				setPlayableItem(playableItem, type, cover, landscapeCover, Analytics.DEFAULT_REFERENCE, Analytics.DEFAULT_REFERENCE);
				updatePlayerUi();
				attachRemoteListeners();
			}
		}else{
			PlayerCloser.close();
		}

	}
	
	/* Call when we already have the new content. */
	final void updatePlayerUi(){
		playerView.setPlayableItem(playableItem);
		updateTrackPopover();

		// In Cast mode the view shows the landscape cover and the remote controls, and a status
		// request asks the receiver for fresh state.
		if (isCastConnected()){
			setPlayerMode(PlayerMode.VOD);
			playerView.setChromeCastView(playableItem, landscapeCoverUri);
			playerView.setLocation(PlaybackLocation.REMOTE);
			showControlsRemote();
			castManager.castSession.getRemoteMediaClient().requestStatus();
		}else{
			// Locally, the downloaded-content mode is used for local-only playback. The video list
			// and controls are refreshed and the progress tick is restarted.
			setPlayerMode(this.isLocalOnly() ? PlayerMode.VOD_DTP : PlayerMode.VOD);
			playerView.setLocation(PlaybackLocation.LOCAL);
			refreshVideoList();
			refreshControls();

			this.scheduleProgressUpdate();
		}
		
		updateVolumeState(isMuted());
		this.updateControls();
	}
	
	private void updateTrackPopover()
	{
		boolean remote = isCastConnected();
		String msg = "[updatePopoverAndButtonAudioSubtitlesWithCurrentTracks] " + remote;
        
		// The local popover waits until the controller reports its tracks as ready; calling
		// earlier does nothing.
		if (!remote && (player == null || !player.tracksReady))
		{
			return;
		}

		List<TrackOption> mediaTracks = null;
		if (!remote){
			// Local audio options come from the tracks embedded in the stream, ordered by the
			// language order. Local subtitles come from the track settings, while Cast uses the
			// receiver's track lists for both.
			List playerAudios = PlayerUtils.getEmbeddedAudios(player, playerSettings.getOrdinationLanguageOrder());
			mediaTracks = PlayerUtils.fromPlayerTracks(playerAudios, TrackType.AUDIO);
			msg = "[updatePopoverAndButtonAudioSubtitlesWithCurrentTracks] Audio tracks from player: " + playerAudios;
		}else{
			mediaTracks = PlayerUtils.fromCastTracks(castManager.audioTracks, TrackType.AUDIO);
		}
		
		List<TrackOption> mediaSubtitles =  null;

		if (!remote){
			msg = "[updatePopoverAndButtonAudioSubtitlesWithCurrentTracks] subtitles = " + playerSettings.getSubtitles() + "(" + (playerSettings.getSubtitles() == null || playerSettings.getSubtitles().size() == 0) + ")";
			mediaSubtitles = PlayerUtils.fromSubtitles(playerSettings.getSubtitles());
		}else{
			mediaSubtitles = PlayerUtils.fromCastTracks(castManager.subtitleTracks, TrackType.SUBTITLE);
		}
		setAudioSubtitleTracks(playerSettings.getAudioCodeTrackSelected(), mediaTracks, playerSettings.getSubtitleCodeTrackSelected(), mediaSubtitles);
	}
	
	private void refreshVideoList() {
		if (player != null) {
			// The selected index refers to the unfiltered media list.
			setVideoList(getVideoList(), player.selectedIndex);
		}
	}
	
	private void updateControls()
	{
		playerView.setPlaying(isPlaying);
	}
	
	private List<? extends Video> getVideoList()
	{
		List<Media> mediaList = getMediaList();

		// Only media the device supports are offered.
		return DeviceUtils.filterSupported(mediaList);

	}
		
	// =============================================================================================
	// [ ACTIVITY LIFE CYCLE ]
	// =============================================================================================
	
	/** Notifies Analytics system of user abandoning player activity. */
	@Override
	public final void onUserLeave()
	{
		// The local STOP event is sent here; during Cast the receiver keeps playing.
		if (!isCastConnected()){
			sendEvent(AnalyticsEventType.PLAYER_STOP);
		}
	}

	@Override
	public final void onBeforePause()
	{
		super.onBeforePause();
		
		if (isCastConnected()){
			// While casting, controls stay visible so the remote session can still be driven.
			showControls(isCastConnected());
		}else{
			hideControls();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Registering twice throws in EventBus, hence the check; onPause unregisters.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		
		// Coming back on a non-mobile network dismisses a leftover mobile-data warning, which also
		// resumes the controller.
		if (player != null && !NetworkUtils.isMobileNetwork(getActivity())) {
			dismissNetworkDialog();
		}
		
		// Re-acquired in case onCreate ran before the activity was available.
		initCastManager();
		
		updatePlayerUi();
		
		if (player != null){
			this.attachRemoteListeners();
			this.showControlsRemote();
		}

		if (player != null)
		{
			player.onResume();
		}
		
		String msg = "[onResume] mCastManager[" + castManager + "]";
		
		resumePlayback();
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onPause()
	{	
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		
		cancelAutoPlay();
		
		// A close request skips pausing so the closing flow is not interrupted. The flag is reset
		// afterwards so the next pause behaves normally.
		if (!closeRequested){
			if (player != null) 
			{
				player.onPause();
				closeRequested = false;
			}
			if (!isCastConnected())	
				pausePlayback();
		}
		closeRequested = false;
		
		// Runs after pausePlayback has refreshed position from the controller, so the saved resume
		// point matches where playback stopped.
		checkResumePosition();
		playerView.stopUpdates();
		
		playerHandler.removeCallbacks(progressUpdater);	
		
		// Save RESUME context
		if (playableItem != null && castManager != null &&
			castManager.isPlayingMedia(playableItem.itemId, mediaType))
		{
			String infoMsg = "[saveVoDPlaybackContext]: CAST Player state - " +
					castManager.getPlayerState();
			
			PlaybackContinuation.save(playableItem.itemId, pin, parentalPinChecked,
					position, playerSettings.getAudioCodeTrackSelected(), playerSettings.getSubtitleCodeTrackSelected());
		}
		else
		{
			PlaybackContinuation.clear();
		}
		if ( player != null){
			PlayerController controller = player;
			// Only a prepared engine is released; the controller object itself is kept for
			// onResume.
			if (controller.engine != null && controller.prepared)
			{
				controller.engine.release();
			}
		}
		
		super.onPause();
	}

	@Override
	public final boolean isMuted()
	{
		boolean muted = true;
		if (isCastConnected()){
			muted = castManager.isMuted();
		} else {
			AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Locally, a music stream volume of 0 counts as muted.
			muted = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
		}
		return muted;
	}
	
	@Override
	public final void onPlaybackVisibilityChanged(boolean visible)
	{
		// Only hiding pauses; becoming visible again does not resume by itself.
		if (!visible)
		{
			pausePlayback();
		}
	}

	private void pausePlayback()
	{
		// Ticks stop first so no progress update runs while pausing.
		playerHandler.removeCallbacks(progressUpdater);
		if (isCastConnected())
		{
			castManager.pause2();
		}
		else if (player != null && player.prepared)
		{
			// Position is refreshed only for a prepared local controller. The long division
			// truncates before Math.round, for example 125900 ms becomes 125 seconds.
			position = Math.round(player.getCurrentPosition() / 1000L);
			player.pause();
		}
		isPlaying = false;
		playerView.setPlaying(isPlaying);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clean-up on destruction: the network dialog, the controller and its listener, and the
		// countdown.
		dismissNetworkDialog();
		stopAndDismissAutoPlay();
		cancelCountDownTimer();
	}

	protected final void dismissNetworkDialog()
	{
		// Acts only when a dialog exists, so DIALOG_NETWORK_END is sent once per dialog and the
		// controller resumes once.
		if (networkDialog != null)
		{
			networkDialog.dismiss();
			networkDialog = null;
			sendEvent(AnalyticsStep.DIALOG_NETWORK_END);
			if (player != null)
			{
				player.resumeAfterNetworkDialog();
			}
		}
	}

	private void stopAndDismissAutoPlay()
	{
		if (player != null)
		{
			// The listener is detached after release so no further callbacks reach this fragment;
			// the field itself is not cleared.
			player.release(null);
			player.setListener(null);
		}
	}

	@Override
	public final void showErrorMessage(String message)
	{
		super.showErrorMessage(message);
		// Cancelling auto-play keeps its runnable from running behind the error message.
		cancelAutoPlay();
	}

	// =============================================================================================
	// [ PLAYER LISTENER ]
	// =============================================================================================

	@Override
	public final void onAcquireRightsEnd(boolean acquired)
	{
		sendEvent(AnalyticsStep.LICENSE_END);
		// With rights acquired, the player starts and seeks to position if playback has started.
		// An unknown duration is then read from the controller, for example 5400999 ms gives 5400
		// seconds.
		if (acquired)
		{
			startPlayer(this.position);
			if (duration <= 0)
			{
				duration = (int) Math.floor(player.getDuration() / 1000L);
			}
		}
		else
		{
			// Without rights, the controller stops and a PlayReady error event is sent.
			player.stop(null);
			sendEvent(AnalyticsEventType.PLAYER_ERROR_PLAYREADY);
		}
		// Runs in both outcomes: the quality-change flag is cleared, the tracks are read from the
		// controller and remembered as initial, the selection is re-applied and the UI refreshed.
		videoChanging = false;
		playerSettings.setTracks(playableItem, player, mediaType);
		playerSettings.setSelectedTracksAsInitial();
		attachPlayerCallbacks();
		updatePlayerUi();
	}

	@Override
	public final void onAcquireRightsStart()
	{
		sendEvent(AnalyticsStep.LICENSE_START);
	}

	@Override
	public final void onBufferingEnd()
	{
		// If the user paused while buffering, the paused state is applied again once buffering
		// ends.
		if (!isPlaying)
		{
			pausePlayback();
		}
		if (isCastConnected())
		{
			showControlsRemote();
		}
		else
		{
			hideControls();
		}
		attachRemoteListeners();
		sendEvent(AnalyticsStep.BUFFERING_END);
	}

	private void postAutoPlay()
	{
		// Local-only playback does not post the auto-play runnable.
		if (isLocalOnly())
		{
			return;
		}
		getUiHandler().post(autoPlayRunnable);
	}

	protected final void scheduleAutoPlay()
	{
		// Trailers never schedule it. The delay is the progress report interval in seconds, for
		// example 30 gives 30000 ms, and 0 or less disables it.
		if (mediaType != MediaType.TRAILER)
		{
			int interval = RemoteConfig.getProgressReportInterval();
			if (interval > 0)
			{
				getUiHandler().postDelayed(autoPlayRunnable, interval * 1000L);
			}
		}
	}

	private Handler getUiHandler()
	{
		if (uiHandler == null)
		{
			uiHandler = new Handler();
		}
		return uiHandler;
	}

	@Override
	public final void onBufferingStart(boolean initial)
	{
		sendEvent(AnalyticsEventType.PLAYER_BUFFERING);
		hideControls();
		startCountDown();
		sendEvent(AnalyticsStep.BUFFERING_START);
	}

	@Override
	public final void onDrmStart()
	{
		sendEvent(AnalyticsStep.DRM_START);
	}

	@Override
	public final void onDrmEnd()
	{
		sendEvent(AnalyticsStep.DRM_END);
	}

	@Override
	public final void onErrorEvent(PlayerErrorType errorType, String extra, boolean fatal, String extra2)
	{
		String msg = "[onErrorEvent] errorType: " + errorType.toString() + " extra: " + extra;
		int messageRes;
		switch (errorType)
		{
			case ERRORPLAYREADY:
			{
				sendPlayerEvent(AnalyticsEventType.PLAYER_ERROR_PLAYREADY, extra, extra2);
				// A provisioning status of -1 gives the personalisation message. Two specific
				// provisioning codes each pick their own message, and any other status the generic
				// incompatible-DRM message.
				int drmStatus = DrmManager.getInstance().getProvisioningStatus();
				if (drmStatus != -1)
				{
					switch (drmStatus)
					{
						case -1001:
							messageRes = R.string.player_incompatible_drm_insecure_ui;
							break;
						case -1000:
							messageRes = R.string.player_incompatible_drm_rooted_ui;
							break;
						default:
							messageRes = R.string.player_incompatible_drm_ui;
							break;
					}
					break;
				}
				messageRes = R.string.player_incompatible_drm_personalisation_ui;
				break;
			}
			case ERRORMEDIAPLAYER:
				sendPlayerEvent(AnalyticsEventType.PLAYER_ERROR_MEDIAPLAYER, extra, extra2);
				messageRes = R.string.player_error_playback;
				break;
			case NETWORK_ERROR:
				messageRes = R.string.dialog_connection_text;
				// Network errors stop the controller only when fatal, and report the change with
				// "NONE" as the extra.
				if (player != null && fatal)
				{
					player.stop(null);
				}
				sendPlayerEvent(AnalyticsEventType.CHANGE_NETWORK, "NONE", extra2);
				break;
			default:
				sendPlayerEvent(AnalyticsEventType.PLAYER_ERROR_ANDROID_SYSTEM, extra, extra2);
				messageRes = R.string.player_error_playback;
				break;
		}
		// Non-fatal errors are only reported; the UI changes only for fatal ones.
		if (fatal)
		{
			showPlayerError(messageRes);
		}
	}

	@Override
	public final void onMobileNetwork()
	{
		if (player != null)
		{
			player.setNetworkType(DeviceUtils.getNetworkType(true));
		}
		// When mobile data is allowed, the quality switches to the preferred one unless data
		// saving is on. If several media share that quality at other indexes, each is selected in
		// turn and the last one wins.
		if (!NetworkPreferences.isWifiOnlyEnabled(getActivity()))
		{
			if (!NetworkPreferences.isDataSavingEnabled(getActivity()))
			{
				getActivity();
				QualityType quality = PlayerUtils.getPreferredQuality(getMediaList());
				List<Media> mediaList = getMediaList();
				for (int i = 0; i < mediaList.size(); i++)
				{
					if (mediaList.get(i).getQuality() == quality && selectedVideoIndex != i)
					{
						startCountDown();
						player.selectVideo(i);
						showQualityChanged(quality.name());
						refreshVideoList();
					}
				}
			}
			return;
		}
		// With Wi-Fi-only on, streaming playback pauses on mobile data. The warning dialog is
		// shown only when no error view is up, and only while networkWarningShown is still false.
		if (!networkWarningShown && player != null && player.isPlaying() && !isLocalOnly())
		{
			if (!errorView.isErrorShown() && NetworkPreferences.isWifiOnlyEnabled(getActivity()))
			{
				showNetworkDialog();
			}
			player.pause();
		}
	}

	@Override
	public final void onWifiNetwork()
	{
		if (player != null)
		{
			player.setNetworkType(DeviceUtils.getNetworkType(false));
		}
		// Returning to Wi-Fi closes the warning, which also lets the controller resume.
		if (networkDialog != null && networkDialog.isShowing())
		{
			dismissNetworkDialog();
		}
		// Only content that is already playing gets the RESUME event and resumeFromCurrent.
		if (isCastOrPlayerPlaying())
		{
			sendEvent(AnalyticsEventType.PLAYER_RESUME);
			resumeFromCurrent();
		}
	}

	@Override
	public final void onPrepareStart()
	{
		sendEvent(AnalyticsStep.PREPARE_START);
	}

	@Override
	public final void onPrepareEnd()
	{
		// Forwarded only while attached and with a controller, since the event and the call need
		// both.
		if (getActivity() != null && player != null)
		{
			sendEvent(AnalyticsStep.PREPARE_END);
			if (player != null)
			{
				player.onPrepareEnd();
			}
			return;
		}
	}

	@Override
	public final void onRenderStart()
	{
		sendEvent(AnalyticsStep.RENDER_START);
	}

	@Override
	public final void onSelectedVideoUrlChanged(int index, String url, boolean initial)
	{
		// A non-initial change is a quality switch: videoChanging makes startPlayer report PLAY,
		// and clearing lastEventType lets that PLAY pass the filter.
		if (!initial)
		{
			videoChanging = true;
			lastEventType = null;
		}
		postAutoPlay();
		// Keeps the index used by the quality and mobile-network loops in step with the
		// controller.
		this.selectedVideoIndex = index;
		selectVideo(selectedVideoIndex, getVideoList());
		refreshVideoList();
	}

	@Override
	public final void onStreamQualityChanged(int bitrate)
	{
		if (!"release".contains("release"))
		{
			sendPlayerEvent(AnalyticsStep.STREAM_QUALITY_CHANGED, String.valueOf(bitrate), null);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSystemUiVisibilityChangeEvent(SystemUiVisibilityChangeEvent event)
	{
		if (event == null)
		{
			return;
		}
		// System bars became visible again
		if ((event.visibility & 4) == 0 && !isClosing)
		{
			// Controls are shown and immersive mode is restored, unless the player is already
			// closing.
			showControls(isCastConnected());
			enterImmersiveMode();
		}
	}

	protected final void closePlayer()
	{
		// The dialog is dismissed before closing so its end event is still sent.
		dismissNetworkDialog();
		PlayerCloser.close();
	}

	private void createPlayer()
	{
		// playerSettings must already be set by setPlayableItem, because its language order is
		// applied to the new controller straight away.
		player = new PlayerController(getActivity(), this, PlayerConfig.getBufferMinMs(), PlayerConfig.getBufferMaxMs(),
				PlayerConfig.getBufferForPlaybackMs(), PlayerConfig.getBufferAfterRebufferMs(), "playerapp");
		applyLanguageOrder(playerSettings.getOrdinationLanguageOrder());
		applyDebugConfiguration();
	}

	private void applyLanguageOrder(LanguageOrder order)
	{
		// A null order, or a null audio or subtitle part, leaves the controller's own default for
		// that part.
		if (order != null)
		{
			if (order.audio != null)
			{
				player.audioOrder = order.audio;
			}
			if (order.subtitle != null)
			{
				player.setSubtitleOrder(order.subtitle);
			}
		}
	}

	private void applyDebugConfiguration()
	{
		String proxyHost = PlayerConfig.getProxyHost();
		PlayerConfig.getProxyPort();
		if (player != null && proxyHost != null)
		{
			proxyHost.isEmpty();
		}
	}

	protected final void onHeartbeatKickout()
	{
		if (player != null)
		{
			// The controller is released with the heartbeat reason and detached before the kickout
			// message is shown.
			player.release(StopReason.HEARTBEAT);
			player.setListener(null);
		}
		showPlayerError(R.string.player_error_heartbeat_kickout);
	}

	private void showNetworkDialog()
	{
		if (getActivity() == null)
		{
			return;
		}
		// At most one warning dialog is open at a time; a second call while it shows does nothing.
		if (networkDialog == null || !networkDialog.isShowing())
		{
			networkDialog = PlayerDialogs.showMobileConnectionDialog(getActivity(), new NetworkDialogCallback(this));
			sendEvent(AnalyticsStep.DIALOG_NETWORK_START);
			if (player != null)
			{
				player.refreshUi();
			}
		}
	}

	/** Returns the position to resume from, 0 to start over or -1 when the content is almost finished. */
	final int getResumeTime()
	{
		String msg = "[getResumeTime] position: " + position + ", duration: " + duration;
		// Example with duration 3000 and an end threshold of 120: at 2500, 500 remain, so 2500 is
		// kept; at 2950, only 50 remain, giving -1; at position 0 with only 100 seconds in total,
		// 0 is returned.
		if (duration == 0)
		{
			return 0;
		}
		int remainingTime = duration - position;
		if (remainingTime > PlayerConfig.getResumeEndThreshold())
		{
			return position;
		}
		if (position == 0)
		{
			return 0;
		}
		return -1;
	}

	/** The position, in milliseconds, a title is loaded at: the resume position, else the start. */
	private long getResumeTime2()
	{
		// Negative values, such as the -1 "unknown" position, load from 0.
		return position > 0 ? position * 1000L : 0L;
	}

	private void attachPlayerCallbacks()
	{
		if (player != null)
		{
			playerSettings.applySelectionToController(player);
		}
		else if (castManager != null)
		{
			playerSettings.applySelectionToCastManager(castManager);
		}
	}

	/** Toggles detail fragment. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickPlayer(PlayerClickEvent event){
		String msg = "[onEvent]: " + event;
        if ( event == null ) {
            return;
        }
        // While casting, a tap asks the receiver for its mini guide; otherwise it toggles the
        // controls.
        if (isCastConnected()) {
            castManager.sendShowMiniguide();
        } else if (!errorView.isErrorShown() ){
				if (controlsVisible) {
					hideControls();
				}else{
					showControls(isCastConnected());
				}
        } else{
            // the user clicked the retry button
            player.setListener(null);
            player = null;
            clearError();
            hideControls();
            this.play();
            sendEvent(retryEventType);
        }

		String infoMsg = "[checkInvalidateBingeWatching] isBingeWatchingActive: " + playerView.isBingeWatchingActive();
		// Any tap while the next-episode prompt shows dismisses it for the rest of this fragment;
		// a tap after playback finished closes the player.
		if (playerView.isBingeWatchingActive()){
			cancelBingeWatching();
			bingeWatchingDismissed = true;
		}
		
		if (playbackFinished){
			PlayerCloser.close();			
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showPlayerUserInterface(ShowPlayerUiEvent event){ 
		String msg = "[onEvent]: " + event;
		if ( event == null ) {
			return;
		}

		showControlsRemote();		
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastPlaying(OnCastPlayingEvent event)
	{
		String msg = "[onCastPlaying]: " + event;
		
		if ( event == null) {
			return;
		}
		
		switchToCast();
	}
	
	private void switchToCast(){
		
		// Local playback stops as soon as the receiver plays.
		if (player != null){
			player.stop(null);
			player.setListener(null);
			player = null;
		}
		
		// Other content on the receiver opens the conflict dialog, answered through
		// onContentConflict or onCastCancel. The same content simply adopts the remote session.
		if (castManager.isPlayingMedia(playableItem.itemId, mediaType) == false){
			PlayerDialogs.showCastPlayingDialog(getActivity(), castManager.getMediaInfo(), this);
		} else {
			isPlaying = true;
			updatePlayerUi();
			attachRemoteListeners();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastDisconnect(ApplicationDisconnectedEvent event)
	{
		String msg = "[onCastDisconnect]: " + event;
		FragmentActivity activity = getActivity();
		boolean networkAvailable = isNetworkAvailable(activity);
		
		// No network shows the connection error; a non-zero disconnect reason shows a short
		// failure message.
		if (!networkAvailable)
		{
			DialogUtils.showConnectionError(activity);
		}
		else if (event != null && event.reason != 0)
		{
            DialogUtils.showMessage(activity, null, activity.getString(R.string.ccl_failed_no_connection_short));
		}

		updatePlayerUi();
		// Marked as a continuation so play() does not ask again for a PIN that is already known,
		// and the resume dialog is skipped.
		isContinuation = true;
		play();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastProgressEvent(CastProgressEvent event)
	{
		String msg = "[onCastProgressEvent]: " + event;
		
		if ( event == null ) {
			return;
		}
		
		long castPosition = event.position;
		long castDuration = event.duration;
		// Receiver milliseconds become whole seconds, for example 125900 becomes 125, and then
		// drive the shared end-of-content logic.
		position = (int) (castPosition / 1000);
		duration = (int) (castDuration / 1000);
		
		updateProgress(position);
		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastBuffering(OnCastBufferingEvent event){
		startCountDown();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastPaused(OnCastPausedEvent event)
	{
		this.attachRemoteListeners();
		// A paused receiver is reflected in the play button.
		isPlaying = false;
		updateControls();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastVolumeChangedEvent(OnCastVolumeChangedEvent event)
	{
		if ( event == null ) {
			return;
		}

		//refresh volume if we trigger some change on the cast volume
		updateVolumeState(event.muted);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastIdleEvent(OnCastIdleEvent event)
	{
		if ( event == null ) {
			return;
		}
		
		// Only this idle reason finishes Cast playback; other idle events are ignored.
		if ( event.idleReason == 2){
			PlayerActions.finishCastPlayback();
		}
		
	}
	
	// =============================================================================================
	// [ FINCONSUM ] - NextUp
	// =============================================================================================


	final void showBingeWatchingButton(){

		// Runs only once while the prompt is hidden. With the countdown enabled, the remote-config
		// seconds start the timer and appear in the message.
		if (!playerView.isBingeWatchingActive()){
			String infoMsg = "[showBingeWatchingButton] " + UserPreferences.isBingeWatchingCountdownEnabled(getContext());
			if (UserPreferences.isBingeWatchingCountdownEnabled(getContext())){
				int countDown = RemoteConfig.getBingeWatchingCountdown();
				startCountDownTimer(countDown);
				playerView.showBingeWatching(TextFormatter.format(getContext().getString(R.string.player_bingewatching_message_countdown), Integer.valueOf(countDown)));
			}else{
				playerView.showBingeWatching(getContext().getString(R.string.player_bingewatching_message));
			}

			playerView.setBingeWatchingCallback(new BingeWatchingCallback(this));
		}		
	}


	final void cancelBingeWatching(){
		if (playerView.isBingeWatchingActive()){
			cancelCountDownTimer();
			playerView.hideBingeWatching();
		}
	}

	/**
	 * Start timer counting with specific interval
	 */
	private void startCountDownTimer(int countdown){
		// Any running timer is cancelled first so only one countdown exists.
		cancelCountDownTimer();

		countDownTimer = new BingeWatchingCountDownTimer(this, countdown * 1000L);
		countDownTimer.start();
	}

	/**Cancel CountDownTimer**/
	private void cancelCountDownTimer(){
		String infoMsg = "[cancelCountDownTimer]: " + (countDownTimer != null);
		if (countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}


	/**Finds the next episode of the current season.**/
	final D2PItaasEpisode findNextEpisode(){
		// Looks for episode number current + 1, for example 4 → 5, and returns the first match. It
		// returns null when the episode list has not loaded or that number is missing.
		int currentChapter = (int)playableItem.episodeNumber;
		// +1 to get next episode
		int nextEpisode = currentChapter + 1;
		D2PItaasEpisode nextEpisodeFound = null;

		if (episodes != null){
			for (D2PItaasEpisode episode: episodes){
				if (episode.episode.episodeNumber == nextEpisode){
					nextEpisodeFound = episode;
					break;
				}
			}
		}

		return nextEpisodeFound;
	}

	final double getClosingRatio(){
        // Items that use the alternate ratio read a separate remote-config value.
        if ( playableItem.usesAlternateClosingRatio() ) {
            return RemoteConfig.getAlternateClosingRatio();
        }
        return RemoteConfig.getClosingRatio();
	}

	final boolean shouldShowBingeWatching(){
		// Every condition must hold: not dismissed, an episode, the feature enabled, a positive
		// closing ratio, more episodes in the season, and a playable next episode.
		return  !bingeWatchingDismissed &&
				playableItem.isEpisode() &&
                RemoteConfig.isBingeWatchingEnabled() &&
                getClosingRatio() > 0 &&
                hasMoreEpisodes() &&
				isNextEpisodeReady();
	}

	private boolean hasMoreEpisodes(){
		// Compares the episode number with the season's child count, so episode 10 of 10 returns
		// false. A null season, meaning it has not loaded, also returns false.
		return season != null && playableItem.episodeNumber != season.childrenCount;
	}

    private boolean isNextEpisodeReady() {
        D2PItaasEpisode nextEpisode = findNextEpisode();
        VodPlayableItem playableItem = null;
        boolean playable = false;
        Context context = getContext();

        // Online, the next episode only has to exist. Offline, it must also be found among
        // downloads and be downloaded.
        if (context != null && isNetworkAvailable(getContext())) {
            playable = true;
        } else if (nextEpisode != null) {
            playableItem = findPlayableItemById(((ItaasEpisode) nextEpisode.episode).id);
            if (playableItem != null) {
                playable = playableItem.isDownloaded();
            }
        }
        return nextEpisode != null
                && playable;
    }

	private VodPlayableItem findPlayableItemById(long id) {
		// Downloads are searched only when downloads or offline mode are enabled; otherwise, or
		// with no match, it returns null.
		if (PayTVConfiguration.isDownloadEnabled() || DeviceSecurityChecker.isOfflineModeEnabled(PayTVApplication.getAppContext())) {
			List<VodPlayableItem> downloadedItems = new ArrayList<>();
			if (getActivity() != null) {
				downloadedItems = ServiceLocator.getInstance(getActivity()).getDownloadManager().getItems();
			}
			if (!downloadedItems.isEmpty()) {
				for (VodPlayableItem item : downloadedItems) {
					if (item.itemId == id) {
						return item;
					}
				}
			}
		}
		return null;
	}

	// =============================================================================================
	// [ CALLBACK ACTIONS ]
	// =============================================================================================

	/** Reads the player position and duration and shows the binge watching button when needed. */
	final void updateProgressFromPlayer()
	{
		if (!isCastConnected())
		{
			// Reads are skipped while the user drags the seek bar so the timeline is not
			// overwritten. The tick is rescheduled every time, keeping the one-second loop running
			// locally.
			if (!playerView.isSeeking() && player != null && player.isPlaying())
			{
				position = (int) Math.floor(player.getCurrentPosition() / 1000L);
				duration = (int) Math.floor(player.getDuration() / 1000L);
				updateProgress(position);
			}
			scheduleProgressUpdate();
			if (shouldShowBingeWatching() && player.isPlaying())
			{
				int bingeWatchingTime;
				// The prompt threshold is the closing-credits start, otherwise duration × ratio;
				// for example 2400 × 0.95 gives 2280 seconds.
				if (playableItem.closingCreditsStartTime > 0)
				{
					String msg = "[getBingeWatchingTime] ClosingCreditsStartTime: " + playableItem.closingCreditsStartTime;
					bingeWatchingTime = playableItem.closingCreditsStartTime;
				}
				else
				{
					double closingRatio = getClosingRatio();
					bingeWatchingTime = (int) (duration * closingRatio);
				}
				if (position > bingeWatchingTime)
				{
					showBingeWatchingButton();
				}
			}
		}
	}

	/** Reports the current playback progress. */
	final void reportProgress()
	{
		if (getActivity() != null && !isCastConnected())
		{
			int index = player.selectedIndex;
			// The heartbeat check carries the selected media index and the current resume time.
			HeartbeatManager.INSTANCE.checkHeartbeat(getActivity(), playableItem, index, mediaType, getResumeTime(), new HeartbeatCallback(this));
		}
	}

	final void releaseAndShowError(String message)
	{
		releasePlayer();
		showErrorMessage(message);
	}

	final void processResumeTime(ResumeItem resumeItem)
	{
		// Trailers and items without a positive saved time start from the beginning. A
		// continuation resumes silently; otherwise the resume dialog gets milliseconds, for
		// example 754 s becomes 754000.
		if (mediaType != MediaType.TRAILER && resumeItem != null && resumeItem.getTime() > 0)
		{
			String msg = "[processResumeTime] time: " + resumeItem.getTime() + ", subtitle: " + resumeItem.getSubtitleId() + ", audio: "
					+ resumeItem.getAudioCode();
			position = resumeItem.getTime();
			playerSettings.setResumeData(resumeItem);
			if (isContinuation)
			{
				onResume2();
			}
			else
			{
				Activity activity = getActivity();
				if (activity != null && !activity.isFinishing())
				{
					PlayerDialogs.showResumeDialog(getActivity(), position * 1000, this);
					sendEvent(AnalyticsStep.DIALOG_RESUME_START);
					notifyPlayerUi();
				}
			}
		}
		else
		{
			startFromBeginning();
		}
	}

	final void sendErrorAndFail(AnalyticsEventType eventType, int errorCode, String extra)
	{
		sendEventWithHexCode(eventType, errorCode, extra);
		showPlaybackError();
	}

	final void getMediasUrls(GvpSession session, List videos)
	{
		MediaUrlsRequest request = new MediaUrlsRequest(session, playableItem.itemId, videos);
		String msg = "[getMediasUrls]: MOVIE_ID[" + playableItem.itemId + "] MEDIAS_IDs[" + videos + "]";
		String requestTag = request.getRequestKey();
		GvpClient.execute(request, new MediaUrlsCallback(this, requestTag, videos), 60000L);
	}

	/** Starts playing the video from the streaming urls. */
	final void playLocalFromStreaming(GvpSession session)
	{
		String msg = "[playLocalFromStreaming]: Starting play at position " + position + " ms";
		// Without a controller, play() runs again to build one and pass the checks. A prepared
		// controller just plays.
		if (player != null)
		{
			if (!player.prepared)
			{
				LinkedHashMap map = new LinkedHashMap();
				int defaultIndex = playableItem.getDefaultMediaIndex(mediaType);
				player.defaultIndex = defaultIndex;
				QualityType quality;
				// Data saving forces LD quality; otherwise the preferred quality for the media
				// list is used.
				if (NetworkPreferences.isDataSavingEnabled(getActivity()))
				{
					quality = QualityType.LD;
				}
				else
				{
					getActivity();
					quality = PlayerUtils.getPreferredQuality(getMediaList());
				}
				int qualityIndex = playableItem.getMediaIndex(mediaType, quality);
				player.qualityIndex = qualityIndex;
				String contentId = String.valueOf(playableItem.itemId);
				User account = user;
				YouboraData youboraData;
				// Only the movie media type carries the YouboraData analytics payload; trailers
				// load with null.
				if (MediaType.MOVIE.equals(mediaType))
				{
					User currentUser = user;
					VodPlayableItem item = playableItem;
					boolean mobileNetwork = NetworkUtils.isMobileNetwork(getActivity());
					List<Media> medias = getMediaList();
					String sessionId = String.valueOf(Analytics.getSessionId());
					youboraData = new YouboraData();
					youboraData.transactionCode = "";
					youboraData.userId = currentUser != null ? String.valueOf(currentUser.id) : "";
					youboraData.title = item.title;
					youboraData.accountId = String.valueOf(account.id);
					youboraData.deviceName = DeviceUtils.getDeviceName();
					youboraData.accountRegion = account.commercialOffer;
					youboraData.networkType = DeviceUtils.getNetworkType(mobileNetwork);
					youboraData.contentId = contentId;
					youboraData.accountSegment = DeviceUtils.getAccountSegment(account);
					youboraData.accountDeviceId = String.valueOf(session.config.deviceId);
					youboraData.accountType = DeviceUtils.getAccountType(account);
					youboraData.appVersion = DeviceUtils.getAppVersion();
					youboraData.cdnNode = "";
					youboraData.qualities = PlayerUtils.getQualityNames(medias);
					youboraData.sessionId = sessionId;
					CommercializationType commercializationType = item.commercializationType;
					// With no commercialization type, the UNKNOWN constant's text is stored
					// instead of a number; a missing item type falls back to NONE's value.
					youboraData.commercializationType = String.valueOf(commercializationType != null ? (Object) Integer.valueOf(commercializationType.value())
							: (Object) CommercializationType.UNKNOWN);
					ItemType itemType = item.itemType;
					youboraData.itemType = String.valueOf(itemType != null ? itemType.value() : ItemType.NONE.value());
				}
				else
				{
					youboraData = null;
				}
				String youboraMsg = "[playLocalFromStreaming] mediatype=" + mediaType + " youboraData=" + youboraData;
				List<Media> medias = playableItem.getMediasByType(mediaType);
				if (medias.size() > 0)
				{
					// Insertion order follows getMediasByType(mediaType), the list that selectedIndex is
					// later looked up in. user is non-null here because play() loads it first.
					for (Video video : medias)
					{
						map.put(video.getUrl(), DrmHeaders.build(video, session.getAccessToken().token, user.playbackId));
					}
					String hashMapString = "[playLocalFromStreaming] hashmap=" + map;
					// Streaming starts at getResumeTime2; an empty media list shows the retry
					// error instead of loading.
					player.load(ContentType.MOVIE, String.valueOf(playableItem.itemId), playerTag, map, getResumeTime2(), youboraData, false);
				}
				else
				{
					showPlayerError(R.string.player_error_retry_question);
				}
			}
			else
			{
				player.play();
			}
		}
		else
		{
			play();
		}
	}

	final void validatePin(GvpSession session, String pin)
	{
		CheckParentalPinRequest request = new CheckParentalPinRequest(session, PinType.PARENTALCONTROL, pin);
		String requestTag = request.getRequestKey();
		// The server answers through PinValidationCallback, keyed by this request's tag.
		GvpClient.execute(request, new PinValidationCallback(this, requestTag));
	}

	final void sendTagRequest(GvpSession session, long productId, ProductType productType, TagType tagType, Object tagValue)
	{
		TagProductRequest request = new TagProductRequest(session, productType, productId, tagType, tagValue);
		String requestTag = request.getRequestKey();
		GvpClient.execute(request, new TagProductCallback(this, requestTag));
	}

	/** Replaces the current content with the next episode of the season. */
	final void goToNextEpisode()
	{
		// No next episode closes the player. Otherwise the prompt, the controller and all pending
		// posts are cleared first.
		D2PItaasEpisode nextEpisode = findNextEpisode();
		String msg = "[goToNextEpisode] nextEpisode: " + (nextEpisode == null ? " No item" : nextEpisode.episode.getTitle());
		if (nextEpisode != null)
		{
			cancelBingeWatching();
			if (player != null)
			{
				player.stop(null);
				player.setListener(null);
				player = null;
			}
			playerHandler.removeCallbacksAndMessages(null);
			cancelAutoPlay();
			// The finished episode's resume point is saved before position and hasStarted are
			// reset for the new item.
			checkResumePosition();
			int index = -1;
			position = -1;
			hasStarted = false;
			playbackFinished = false;
			VodPlayableItem downloadedItem = findPlayableItemById(((ItaasEpisode) nextEpisode.episode).id);
			// A downloaded copy is preferred over an item built from the episode data.
			// initPlayableItem reads the original arguments, so the media type and analytics
			// references carry over.
			initPlayableItem(downloadedItem == null ? VodPlayableItem.fromD2PItaasEpisode(nextEpisode, new ArrayList()) : downloadedItem);
			updatePlayerUi();
			// Starts the new episode where the old one would continue: play() when isPlaying is
			// still true, or the Cast flow.
			resumePlayback();
			if (player != null)
			{
				index = player.selectedIndex;
			}
			long mediaId = index >= 0 ? playableItem.getMediasByType(mediaType).get(index).getId() : 0L;
			Analytics.trackNextEpisode(getContext(), playableItem, mediaId, position, trackId, uxReference,
					AnalyticsEventType.PLAYER_NEXT_EPISODE);
		}
		else
		{
			PlayerCloser.close();
		}
	}

	/**
	 * Render end and seek callbacks need no action here; seeking is driven from the seek bar
	 * handler instead.
	 */
	@Override
	public final void onRenderEnd() {}

	@Override
	public final void onSeekStarted() {}

	@Override
	public final void onSeekCompleted() {}
}
