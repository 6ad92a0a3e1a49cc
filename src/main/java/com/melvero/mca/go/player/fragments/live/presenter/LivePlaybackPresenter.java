/*
 * Drives live-channel playback for a fragment. It opens a session and then a user through
 * GvpClient callbacks, builds the playable stream list from the channel database, and loads or
 * reloads a PlayerController with one DRM config per stream URL. Two stream lists are kept:
 * cdnUrls, read from the database, and fabrixUrls, tied to restart URLs fetched asynchronously for
 * the current program. The onFabrix flag chooses which list playableVideos points at. Seek targets
 * pass through updatePlaybackPosition, which compares them with the cdnSpanMillis window to decide
 * between seeking in place, switching lists or starting a fetch, while player and UI events arrive
 * on the main thread through EventBus subscriber methods.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.format.DateUtils;

import com.google.api.client.util.Throwables;
import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.device.QualityUtils;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher.L7DAcceptanceEvent;
import com.melvero.mca.go.eventbus.events.L7DCancelledEvent;
import com.melvero.mca.go.player.config.PlayerConfig;
import com.melvero.mca.go.player.fragments.live.LiveFragment;
import com.melvero.mca.go.player.fragments.live.listener.LivePlayerListener;
import com.melvero.mca.go.player.language.session.LanguagePairFormatter;
import com.melvero.mca.go.player.language.session.TvSessionLanguages;
import com.melvero.mca.go.player.events.HeartBeatKickOutEvent;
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
import com.melvero.mca.go.player.messaging.events.playbackcontrol.AudioSubtitlesActionItemClickEvent;
import com.melvero.mca.go.player.messaging.events.playbackcontrol.QualityActionItemClickEvent;
import com.melvero.mca.go.player.state.live.PlaybackState;
import com.melvero.mca.go.player.tracks.PlaybackTracks;
import com.melvero.mca.go.player.helpers.LiveChannelHelper;
import com.melvero.mca.go.player.helpers.PlayerUtils;
import com.melvero.mca.go.preferences.network.NetworkPreferences;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.go.tagging.config.TaggingConfig;
import com.melvero.mca.go.analytics.events.AnalyticsEventType;
import com.melvero.mca.go.analytics.events.AnalyticsStep;
import com.melvero.mca.gvpclient.GVPSpiceService;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.LiveStream;
import com.melvero.mca.gvpclient.model.RestartTVUrl;
import com.melvero.mca.gvpclient.model.Subtitle;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.DrmType;
import com.melvero.mca.gvpclient.model.type.ItemType;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.model.type.StreamType;
import com.melvero.mca.gvpclient.model.type.StreamingType;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.calls.restarttv.RestartTvUrlRequest;
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy;
import com.melvero.mca.player.core.PlayerController;
import com.melvero.mca.player.core.PlayerListener;
import com.melvero.mca.player.core.drm.DrmManager;
import com.melvero.mca.player.model.DrmConfig;
import com.melvero.mca.player.model.StopReason;
import com.melvero.mca.player.model.type.ContentType;
import com.melvero.mca.player.model.type.PlayerErrorType;
import com.melvero.mca.player.model.type.TrackType;
import com.melvero.mca.player.tracking.PlaybackInfo;
import com.melvero.mca.player.utils.NetworkUtils;

import ec.movistar.go.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleZipIterable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePlaybackPresenter extends LivePresenterBase {

    static final String TAG = "o";

    /**
     * Built once from the active-state controller. releasePlayerListeners and the heartbeat
     * kickout detach it from the player, and startPlayback attaches it again when a prepared
     * player is reused.
     */
    final LivePlayerListener playerListener;
    /**
     * Created lazily by play() and set back to null only by switchToFabrix, so most methods check
     * for null first. Its prepared flag decides whether startPlayback calls load or reload.
     */
    public PlayerController player;
    /**
     * Only read, to keep the Wi-Fi-only network dialog from showing; no method in this class
     * assigns it.
     */
    public boolean paused = false;

    /**
     * Stopped around seeks, stream switches, pauses and dialogs, and started again when a seek
     * completes, a dialog is answered or updatePlaybackControls finishes.
     */
    final TimeTicker viewCallback;

    boolean startOver;

    /**
     * Track-selection state, replaced on every play() call with the channel's session language
     * order and the user's preferred order, then read after rights are acquired and on track menu
     * clicks.
     */
    PlaybackTracks playerState;

    /**
     * Position in playableVideos last reported by SelectedVideoUrlChangedEvent; quality selection
     * compares against it to avoid reloading the stream already playing.
     */
    private int playableVideoIndex;

    /**
     * Width of the time-shift window behind now, in milliseconds. The constructor replaces this
     * default with the configured seconds, and onRenderStart may narrow it further to the manifest
     * span.
     */
    private long cdnSpanMillis = 4 * 30 * DateUtils.SECOND_IN_MILLIS; //2 minutes by default

    private boolean userSelectedVideo = false;

    /**
     * Cleared and refilled in place by reloadVideos, so playableVideos sees the new content while
     * it points at this same list.
     */
    private List<Video> cdnUrls = new ArrayList<>();
    /**
     * Methods here only read this list, mostly to check whether it is empty before asking for
     * another restart-URL fetch.
     */
    List<Video> fabrixUrls = new ArrayList<>();
    /**
     * An alias to cdnUrls or fabrixUrls, never a separate list; setPlayableVideos moves it between
     * the two.
     */
    List<Video> playableVideos = cdnUrls;

    /**
     * True selects fabrixUrls (playCdnFromLive); false selects cdnUrls (init, switchToFabrix,
     * playFabrixFromStart). onRenderStart updates the window only while it is false.
     */
    volatile boolean onFabrix = false;

    /**
     * Non-null while a restart-URL fetch is running, so obtainFabrixUrlVideosAsync starts at most
     * one at a time. onUrlsFinished and onPause set it back to null.
     */
    DisposableSingleObserver<OptionalValue<List<Video>>> urlSubscription;

    /**
     * Clears the in-flight fetch marker; the return value is always null and callers here ignore
     * it.
     */
    static DisposableSingleObserver clearUrlSubscription(LivePlaybackPresenter presenter) {
        presenter.urlSubscription = null;
        return null;
    }

    public LivePlaybackPresenter(LiveFragment fragment,
                                 PlaybackState playbackState,
                                 com.melvero.mca.go.player.fragments.live.controller.PlayerController activeState,
                                 TimeTicker viewCallback,
                                 ChannelDatabase epgDatabase, boolean startOver) {
        // Besides wiring the fragment and listener, the constructor hands playbackState to the
        // shared heartbeat and loads the configured window: 300 configured seconds give a
        // cdnSpanMillis of 300,000.
        super(fragment, playbackState, epgDatabase, activeState);

        this.playerListener = new LivePlayerListener(activeState);
        this.viewCallback = viewCallback;
        this.startOver = startOver;
        PlaybackHeartbeat.getInstance(getActivity()).playbackState = playbackState;
        setCdnSpanMillis(PayTVConfiguration.getCdnSpanSeconds() * DateUtils.SECOND_IN_MILLIS);
    }

    /** Whether the player plays a minute or more behind the live edge. */
    final boolean timeShiftActive() {
        // The player position is compared by magnitude, so an offset of -90,000 ms counts as
        // time-shifted and -30,000 ms does not.
        return player != null && Math.abs(player.getCurrentPosition()) >= DateUtils.MINUTE_IN_MILLIS;
    }

    private void setCdnSpanMillis(long cdnSpanMillis) {
        this.cdnSpanMillis = cdnSpanMillis;
    }

    @Override
    public final void play(long channelId) {
        // Track state starts fresh on every call, so selections from a previous channel are not
        // carried over.
        playerState = new PlaybackTracks();

        playerState.setTvSessionLanguageOrder(TvSessionLanguages.getLanguageOrder(String.valueOf(channelId)));
        playerState.setUserPreferencesLanguageOrder(DeviceSecurityChecker.getLanguageOrder(PayTVApplication.getContext()));

        // A controller is only created when none exists and an activity is attached; otherwise
        // player stays null, and startPlayback then calls play() again.
        if (player == null) {
            Activity activity = getActivity();
            if(activity != null) {
                player = new PlayerController(activity,
                        playerListener,
                        PlayerConfig.getPlayReadyLicenseUrl(),
                        PlayerConfig.getPlayReadyCustomData(),
                        PlayerConfig.getBufferConfig(),
                        PlayerConfig.getPlayerLogLevel(),
                        "exampleplayer");
            }

        }

        // On mobile data with the Wi-Fi-only preference on, only the dialog is shown and no
        // session is requested. In every other case PlaybackCallback continues the chain towards
        // onSessionLoaded, onUserLoaded and startPlayback.
        if (NetworkUtils.isMobileNetwork(getActivity()) && NetworkPreferences.isWifiOnlyEnabled(getActivity()) && !paused){
            showNetworkDialog(this);
            analytics.track(AnalyticsStep.DIALOG_NETWORK_START);
        } else {
            GvpClient.requestSession(getActivity(), new PlaybackCallback(this, channelId));
        }
    }

    @Override
    public final void release() {
        resetControls();
    }

    /**
     * Converts a seek-bar time in epoch seconds into a millisecond offset from now, which
     * player.seek takes. Example: now 1,000,000,000 ms and position 999,880 s give an offset of
     * -120,000 ms.
     */
    private void seekPlayer(long position) {

        long now = System.currentTimeMillis();
        long currentPlayerPosition = player.getCurrentPosition();
        long offsetMillis = position * DateUtils.SECOND_IN_MILLIS - now;

        //Check if live seekbar position is within safe interval
        if (Math.abs(Math.abs(offsetMillis) - Math.abs(currentPlayerPosition)) < DateUtils.MINUTE_IN_MILLIS){
            setSeekEnabled(true);
            hideLoading();
            viewCallback.start();
            return;
        }

        // Adjust offset for cdn safety
        if (!onFabrix && Math.abs(offsetMillis) > Math.abs(player.getLiveSpan()) - DateUtils.MINUTE_IN_MILLIS) {
            offsetMillis = player.getLiveSpan() + DateUtils.MINUTE_IN_MILLIS;
        }

        final long mSeekResult = player.seek(offsetMillis);

        // The seek bar takes the offset in whole seconds, e.g. -1,740 for -1,740,000 ms.
        LiveChannelHelper
                .updateSeekBarProgress(Long.valueOf(offsetMillis / DateUtils.SECOND_IN_MILLIS).intValue(), ticker, fragment);

        // Schedule and program info follow the ticker position, which updatePlaybackPosition set
        // before any seek.
        updateSchedule(ticker.getChannelId());

        updateProgramInfo(ticker);

    }

    @Override
    public final void stopPlayer() {

        // Pause, then stop and detach, then stop the heartbeat. getExistingInstance depends on the
        // constructor having created the heartbeat through getInstance.
        if (player != null) player.pause();

        releasePlayerListeners();

        PlaybackHeartbeat.getExistingInstance().stop();
    }

    private void releasePlayerListeners() {
        if (player != null) {
            // The controller is stopped and detached but kept, so a later play() reuses it and
            // startPlayback reattaches playerListener before reloading.
            player.stop((StopReason) null);
            player.setListener((PlayerListener) null);
            viewCallback.stop();
        }
    }

    @Override
    public final void onPlaybackStateChanged(boolean restorePosition, long position) {
        // A position of -1 means none was saved, so the channel starts again through play(). Only
        // an existing controller is then resumed, with controls hidden after a delay and the
        // network dialog closed when the device is not on mobile data.
        if (restorePosition && position != -1L) {
            updatePlaybackPosition(position);
        } else {
            play(ticker.getChannelId());
        }
        if (player != null) {
            player.play();
            hideControlsDelayed();

            if (!NetworkUtils.isMobileNetwork(getActivity())) {
                endNetworkDialog();
            }
        }
    }

    @Override
    public final void onPause() {
        // Disposing the pending restart-URL fetch and clearing the field lets a new fetch start
        // once the presenter is used again.
        endNetworkDialog();
        releasePlayerListeners();
        if (urlSubscription != null) {
            urlSubscription.dispose();
            clearUrlSubscription(this);
        }
    }

    @Override
    public final void init(long channelId) {
        // Selecting a channel always goes back to the cdnUrls side before reloadVideos, so
        // playableVideos ends on cdnUrls. updateSchedule then finds the program at the ticker
        // position and may start a fetch.
        onFabrix = false;

        viewCallback.stop();

        setChannel(channelId);

        reloadVideos();

        updateSchedule(channelId);
    }


    @Override
    public final void updatePlaybackPosition(long position) {
        // Central seek decision. Position is in epoch seconds and is capped at now; whether it
        // lies inside cdnSpanMillis, and which list is current, choose what happens next.
        viewCallback.stop();

        long maxAllowed = LiveChannelHelper.getCurrentTimeSeconds();
        if (position > maxAllowed) {
            position = maxAllowed;
        }

        ticker.setPosition(position);

        // onFabrix is captured before any branch runs, because playFabrixFromStart and
        // playCdnFromLive change it.
        final boolean currentlyPlayingOnFabrix = onFabrix;
        final boolean includedInCdnSpan = isIncludedInCdnSpan(position * DateUtils.SECOND_IN_MILLIS);

        LiveChannel channel = ticker.channel;

        // Without a channel nothing more happens, but the ticker already holds the new position.
        if (channel==null) { return; }

        // A player that is not playing is resumed first. If it is missing or not prepared, the
        // ticker stays stopped and no seek is tried.
        if (!isPlayingFabrix()) { // pause/stop/mute

            if (player == null || !player.prepared) {
                viewCallback.stop();
                return;
            }

            player.play();
            player.startProgressUpdates();

            pauseAndHideControls();
        }

        // Start-over channels: on fabrixUrls, a target inside the window returns to cdnUrls
        // through playFabrixFromStart, and one outside it seeks in place. On cdnUrls, a target
        // inside the window seeks in place, and one outside it needs the restart URLs.
        if (channel.isStartOver) {
            if (currentlyPlayingOnFabrix) { //currently on fabrix
                if (includedInCdnSpan) { //in cdn timeshift span
                    playFabrixFromStart();
                } else { // out of cdn timeshift span
                    continuePlaying(position);
                }
            } else { //currently on cdn
                if (includedInCdnSpan) { //in cdn timeshift span
                    continuePlaying(position);
                }else { // out of cdn timeshift span
                    //check startover
                    GvpSession session = GvpClient.getSession();
                    // With the feature enabled but the agreement not accepted, a fetch is started
                    // and the ticker is stopped. That fetch yields an empty value, because
                    // obtainFabrixUrlVideosObservable checks the same agreement flag; otherwise
                    // playCdnFromLive moves to fabrixUrls.
                    if (session != null && session.advancedTVEnabled &&
                            !session.advancedTVAgreementAccepted) {
                        if (fabrixUrls == null || fabrixUrls.isEmpty()) {
                            obtainFabrixUrlVideosAsync(cdnUrls, ticker.schedule, ticker.getChannelId());
                        }
                        viewCallback.stop();
                    } else {
                        playCdnFromLive();
                    }
                }
            }

        } else if (channel.isAdvancedCDNServices) {
            // Targets older than the window are clamped to its oldest edge: now 1,000,000 s with a
            // 120,000 ms window gives 999,880 s.
            if (!includedInCdnSpan) {
                position = LiveChannelHelper.getCurrentTimeSeconds() -
                        cdnSpanMillis / DateUtils.SECOND_IN_MILLIS;
                ticker.setPosition(position);
            }
            continuePlaying(position);
        } else {
            continuePlaying(position);
        }
    }


    private void continuePlaying(long position) {
        // The schedule is refreshed before the seek so that seekPlayer updates program info for
        // the program at the new position.
        updateSchedule(ticker.getChannelId());
        seekPlayer(position);
    }


    @Override
    public final void switchToFabrix() {
        // Without a connection only the retry UI shows. Otherwise the controller is dropped so
        // play() builds a new one, and playback restarts on cdnUrls at the live edge.
        if (!hasConnection()) {
            showRetry(false);
        } else {
            onFabrix = false;
            setPlayableVideos(cdnUrls);

            ticker.setPosition(LiveChannelHelper.getCurrentTimeSeconds());

            // The listener is detached before the reference is dropped, so the old controller no
            // longer sends events to this presenter.
            player.setListener((PlayerListener) null);
            player = null;

            if(fragment != null) {
                fragment.resetPlayer();
            }

            resetControls();
            play(ticker.getChannelId());

            analytics.track(LiveChannelPresenter.retryEventType);
        }
    }

    @Override
    public final boolean isMuted() {
        Activity activity = getActivity();
        AudioManager amanager;
        if(activity != null){
            amanager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if(amanager != null){
                // Muted means the music stream volume is zero or less. The method returns false
                // whenever the activity or the audio service is missing.
                return amanager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean isAudioOnly(){
        return false;
    }

    @Override
    public final void setVideoSource(PlaybackState org) {
        // The playing flag passed along is the controller's current isPlaying result, false when
        // there is no player.
        applyVideoSource(org, isPlayingFabrix());
    }

    @Override
    public final void updatePlaybackControls() {
        if (player != null) {
            // Skipped while the user drags the seek bar or the player is not playing. The ticker
            // is started again in every case at the end.
            if ((fragment != null ? !fragment.playerControls.isSeeking() : true) && player.isPlaying()) {

                // Duration is filled once from the live span, in whole seconds, when it is still
                // unset; a span of 1,800,000 ms gives 1,800.
                if (ticker.durationSeconds <= 0) ticker.durationSeconds = (long) Math.floor(player.getLiveSpan() / DateUtils.SECOND_IN_MILLIS);

                final LiveChannel channel = ticker.channel;
                final LiveSchedule program = ticker.schedule;

                // Only channels that are not start-over, have advanced CDN services and have a
                // positive configured window get a seek-bar offset marking the oldest reachable
                // point.
                if (channel != null
                        && program != null
                        && !channel.isStartOver
                        && channel.isAdvancedCDNServices
                        && PayTVConfiguration.getCdnSpanSeconds() > 0) {

                    final long minVisiblePosition = TimeUtils.currentTimestamp() - PayTVConfiguration.getCdnSpanSeconds();
                    final long duration = program.endTime - program.startTime;
                    // The offset is a percentage of the program using long arithmetic. Example:
                    // now 10,000, window 3,600 and program 5,000 to 12,200 give (6,400 - 5,000) *
                    // 100 / 7,200 = 19.
                    int percentOffset = Double.valueOf((minVisiblePosition - program.startTime)*100/duration).intValue();

                    LiveChannelHelper.setSeekBarOffset(percentOffset,fragment);
                }

                long mSeekResult = player.getCurrentPosition();
                // The millisecond offset becomes whole seconds for the seek bar, and the channel
                // list is told whether playback is a minute or more from live, the same test as
                // timeShiftActive.
                int position = (int) Math.floor(mSeekResult / DateUtils.SECOND_IN_MILLIS);

                LiveChannelHelper.updateSeekBarProgress(position, ticker, fragment);
                updateChannelListView(Math.abs(mSeekResult) >= DateUtils.MINUTE_IN_MILLIS);
            }
        }
        viewCallback.start();
    }

    @Override
    public final void toggleMute() {
        Activity activity = getActivity();
        if(activity != null) {
            AudioManager amanager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Writes the current music volume back unchanged with flag 1, which is
            // AudioManager.FLAG_SHOW_UI, so the system volume panel is shown.
            amanager.setStreamVolume(AudioManager.STREAM_MUSIC, amanager.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        }
    }

    @Override
    public final void stopPlayback() {
        stopPlayerSafely();
    }

    @Override
    public final void stopPlayerSafely() {
        // The stop is tracked before stopping, and any exception thrown while stopping is caught
        // and not rethrown.
        analytics.track(AnalyticsEventType.PLAYER_STOP);
        try {
            stopPlayer();
        }catch (Exception e){
            e.getMessage();
        }
    }

    @Override
    public final void togglePlayPause() {
        // isPlayingFabrix reports whether the controller is currently playing, so a playing stream
        // is paused and anything else is resumed.
        if (isPlayingFabrix()) {
            pause();
            resumeWithControls();
        } else {
            resume();
            pauseAndHideControls();
        }
    }

    @Override
    public final void onStop() {
        analytics.track(AnalyticsEventType.PLAYER_STOP);
    }

    @Override
    public final void onResume() {
        // Resuming always targets the live edge, so an earlier time-shifted position is not
        // restored here.
        updatePlaybackPosition(LiveChannelHelper.getCurrentTimeSeconds());
    }

    public final void endNetworkDialog() {
        // Acts only while the dialog is showing: it tracks the dialog's end and lets the player
        // resume from its network suspension.
        if (isNetworkDialogShown()) {
            analytics.track(AnalyticsStep.DIALOG_NETWORK_END);

            if (player != null) {
                player.resumeAfterNetworkDialog();
            }
        }
    }

    /**
     * Used after playback resumes: it sets the playing state and hides the controls after a delay.
     */
    private void pauseAndHideControls() {
        setPlayingState(true, false);
        hideControlsDelayed();
    }

    /**
     * Used after a pause: it clears the playing state, shows the controls and passes true to the
     * channel list, the same value updatePlaybackControls passes when time-shifted.
     */
    private void resumeWithControls() {
        setPlayingState(false, false);
        showControls();
        updateChannelListView(true);
    }

    private void playFabrixFromStart() {
        // The variable named position holds the channel id. The channel returns to the cdnUrls
        // list and runs the whole session-and-user chain again.
        long position = ticker.getChannelId();
        updateSchedule(position);
        onFabrix = false;
        setPlayableVideos(cdnUrls);
        play(position);
    }

    private void setPlayableVideos(List<Video> videos){
        playableVideos = videos;
    }

    @Override
    public final void pause() {
        // The controller, its progress updates and the ticker all stop; the controls are shown
        // even when there is no player.
        if (player != null) {
            player.pause();
            player.stopProgressUpdates();
            viewCallback.stop();
        }
        resumeWithControls();

    }

    @Override
    public final void resume() {
        if (player != null) {
            player.play();
            player.startProgressUpdates();
        }
        // After the controller restarts, the stored ticker position goes through the seek decision
        // again, which may switch lists.
        updatePlaybackPosition(ticker.getPosition());
        pauseAndHideControls();
    }

    @Override
    public final boolean isPlayingFabrix() {
        return (player != null) && player.isPlaying();
    }

    //=============================================================================================
    // Events
    //=============================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderStart(RenderStartEvent event) {

        //Read the DVR window detected from player
        if(!onFabrix) {

            // The window becomes the smaller of the manifest span and the configured window,
            // falling back to the configured one when the manifest reports zero. A manifest span
            // of -600,000 ms and 7,200 configured seconds give 600,000 ms.
            long manifestSpan = player.getLiveSpan();
            long keyValueSpan = PayTVConfiguration.getCdnSpanSeconds() * DateUtils.SECOND_IN_MILLIS;

            long span = Math.abs(manifestSpan);
            span = span > 0 ? Math.min(span, Math.abs(keyValueSpan)) : keyValueSpan;

            setCdnSpanMillis(span);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveSeekableEvent(LiveSeekableEvent event) {
        // Once the stream can seek, the stored ticker position is applied. seekPlayer reads the
        // controller directly, so it must be set.
        seekPlayer(ticker.getPosition());
        setSeekEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekComplete(SeekCompleteEvent event) {
        // Ends a seek started by seekPlayer: seeking is enabled again, loading hides and the
        // ticker restarts.
        setSeekEnabled(true);
        hideLoading();
        viewCallback.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBufferingStart(BufferingStartEvent event) {
        // Buffering start and end both reset the controls and only differ in the loading
        // indicator.
        resetControls();
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBufferingEnd(BufferingEndEvent event) {
        resetControls();
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeToWifi(NetworkChangeToWifiEvent event) {
        if (player != null) {
            // The player learns the new network type, then the preferred quality for the current
            // list is selected. Nothing changes when no stream has that quality or it is already
            // playing.
            player.setNetworkType(DeviceUtils.getNetworkType(false));
        }
        endNetworkDialog();
        selectQuality(QualityType.fromInt(QualityUtils.getPreferredQualityValue(playableVideos)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeToMobile(NetworkChangeToMobileEvent event) {
        if (player != null) {
            player.setNetworkType(DeviceUtils.getNetworkType(true));
        }

        // With Wi-Fi only on, a playing stream is suspended behind the network dialog. Otherwise,
        // unless data saving is on, the default quality for the current list is selected.
        if (NetworkPreferences.isWifiOnlyEnabled(getActivity()) && !paused) {
            if (!paused) {

                // The dialog and suspend happen only while playing.
                if (player != null && player.isPlaying()) {
                    showNetworkDialog(this);
                    analytics.track(AnalyticsStep.DIALOG_NETWORK_START);

                    player.suspend((StopReason) null);
                    viewCallback.stop();
                }
            }

        } else if (!NetworkPreferences.isDataSavingEnabled(getActivity())) {
            getActivity();
            selectQuality(PlayerUtils.getDefaultQuality(playableVideos));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrepared(PreparedEvent event) {
        // Marks the end of preparation; the player then moves on to acquiring rights, which ends
        // in onAcquireRightsEnd.
        analytics.track(AnalyticsStep.PREPARE_END);
        if (player != null) {
            player.onPrepareEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcquireRightsEnd(AcquireRightsEndEvent event) {
        if (event != null && event.success) {

            // The track state reads the controller's tracks, records the selection as initial and
            // applies it before start, so the chosen languages are active when output begins.
            playerState.setTracks(null, player, null);
            playerState.setSelectedTracksAsInitial();
            playerState.applySelectionToController(player);

            player.start();

            analytics.track(AnalyticsEventType.PLAYER_PLAY);

            userSelectedVideo = false;
            // The controller's selected index drives the quality menu and picks the stream record
            // used for analytics.
            int videoIndex = player.selectedIndex;

            updateQualityOptions(playableVideos, videoIndex);

            updateAudioSubtitlesTracks();

            //update player stream in analytics module
            ticker.stream = findStream(ticker.getChannelId(), videoIndex);

            Activity activity = getActivity();

            if(activity != null){
                // The channel is remembered as last viewed only when an activity is attached.
                LiveChannelPresenter.setLastViewedChannel(activity, ticker.getChannelId(), analytics);
            }

            hideLoading();

        } else {
            // Without rights the controller is suspended rather than stopped, and a DRM error is
            // tracked.
            player.suspend((StopReason) null);
            analytics.track(AnalyticsEventType.PLAYER_ERROR_PLAYREADY);
        }
    }

    private LiveStream findStream(long channelId, int streamIndex) {
        // Maps an index to the channel's database streams with null entries left out, so the index
        // counts only non-null streams. Channel -1 or an out-of-range index gives null; for
        // streams [A, null, B], index 1 gives B.
        List<LiveStream> streams = new ArrayList<>();
        if (channelId != -1) {
            List<LiveStream> channelStreams = epgDatabase.getChannelStreams(channelId);
            for (LiveStream s : channelStreams) {
                if (s != null) {
                    streams.add(s);
                }
            }
        }

        if (streamIndex >= 0 && streams.size() > streamIndex) {
            return streams.get(streamIndex);
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedVideoUrlChanged(SelectedVideoUrlChangedEvent event) {
        int videoUrlPosition = event.position;

        //From heartbeat start or reload the stream with ask access again
        boolean withHeartbeat = event.withHeartbeat;

        //Mark the quality as selected
        playableVideoIndex = videoUrlPosition;

        List<Video> videos = playableVideos;
        if(fragment != null) {
            // The fragment gets the position in playableVideos, while the quality menu uses the
            // controller's selected index.
            fragment.selectVideo(videoUrlPosition, videos);
        }
        updateQualityOptions(playableVideos, player.selectedIndex);

        //update player stream in analytics module
        ticker.stream = findStream(ticker.getChannelId(), videoUrlPosition);

        viewCallback.stop();

        //If the quality is selected, force to relaunch heartbeat timers.
        if (withHeartbeat) {
            Activity activity = getActivity();

            // The heartbeat singleton is only restarted when an activity is attached to supply it.
            if (activity != null)
                PlaybackHeartbeat.getInstance(activity).start();
        } else {
            userSelectedVideo = true;
            // Clearing the current video makes analytics pick up the newly selected stream.
            analytics.currentVideo = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(PlayerErrorEvent event) {

        PlayerErrorType errorType = event.errorType;
        String errorExtra = event.extra;
        boolean displayPlayerError = event.displayError;
        String errorInfo = event.info;

        int errorMessageResId;

        // Every branch assigns a message id, but the message, whose showMessage also stops the
        // heartbeat, appears only when the event asks for it.
        switch (errorType) {
            case ERRORMEDIAPLAYER:
                errorMessageResId = R.string.player_error_playback;
                analytics.track(AnalyticsEventType.PLAYER_ERROR_MEDIAPLAYER, errorExtra, errorInfo);
                break;
            case ERRORPLAYREADY:
                analytics.track(AnalyticsEventType.PLAYER_ERROR_PLAYREADY, errorExtra, errorInfo);
                // The DRM provisioning status chooses the text: -1, -1000 and -1001 each have
                // their own message, and any other value gets the general DRM one.
                int drmerrorType = DrmManager.getInstance().getProvisioningStatus();
                switch (drmerrorType) {
                    case -1:
                        errorMessageResId = R.string.player_incompatible_drm_personalisation_ui;
                        break;
                    case -1000:
                        errorMessageResId = R.string.player_incompatible_drm_rooted_ui;
                        break;
                    case -1001:
                        errorMessageResId = R.string.player_incompatible_drm_insecure_ui;
                        break;
                    default:
                        errorMessageResId = R.string.player_incompatible_drm_ui;
                }
                break;
            case NETWORK_ERROR:
                errorMessageResId = R.string.dialog_connection_text;
                // Network errors suspend the player and stop the ticker only when the error is to
                // be shown; analytics records NONE as the network.
                if (displayPlayerError && player != null) {
                    player.suspend((StopReason) null);
                    viewCallback.stop();
                }
                analytics.track(AnalyticsEventType.CHANGE_NETWORK, "NONE",errorInfo);
                break;
            default:
                errorMessageResId = R.string.player_error_playback;
                analytics.track(AnalyticsEventType.PLAYER_ERROR_ANDROID_SYSTEM, errorExtra, errorInfo);
        }
        if (displayPlayerError) {
            showMessage(errorMessageResId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAudioSubtitlesActionItemEvent(AudioSubtitlesActionItemClickEvent event) {
        if ((event != null) && (player != null)) {

            final String newValue = event.value;

            // Subtitle choices are stored by numeric id and audio choices by language code. A
            // choice equal to the current code, ignoring case, leaves the state alone and is not
            // tracked.
            switch (event.type) {
                case TYPE_SUBTITLE:
                    final int subId = (int) event.id;
                    if (!newValue.equalsIgnoreCase(playerState.getSubtitleCodeTrackSelected())) {
                        playerState.setSubtitleIdTrackSelected(Integer.valueOf(subId));
                        analytics.track(AnalyticsEventType.PLAYER_SUBTITLE, playerState.getSubtitleCodeTrackSelected());
                    }
                    break;
                case TYPE_AUDIO:
                    if (!newValue.equalsIgnoreCase(playerState.getAudioCodeTrackSelected())) {
                        playerState.changeAudioTrack(newValue, true);
                        analytics.track(AnalyticsEventType.PLAYER_AUDIO, playerState.getAudioCodeTrackSelected());
                    }
                    break;
                default:
                    break;
            }

            //Remember the selected tracks for this channel during the session
            String channelKey = String.valueOf(ticker.channel.id);
            String languages = LanguagePairFormatter.format(playerState.getAudioCodeTrackSelected(),
                    playerState.getSubtitleCodeTrackSelected());
            if (channelKey.length() != 0) {
                Map<String, Object> languagesByChannel = (Map) TvSessionLanguages.storage.languagesByChannel;
                languagesByChannel.put(channelKey, languages);
                TvSessionLanguages.save();
            }

            //Update the preferred tracks on the player
            playerState.applySelectionToController(player);
            updateAudioSubtitlesTracks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQualityActionItemClick(QualityActionItemClickEvent event) {
        if (player != null) {

            showSelectedQuality(event.qualityName);

            // Streams are matched by id. The first match not already playing is selected and the
            // loop stops; a match that is the stream now playing is skipped and the loop keeps
            // looking.
            for(int videoUrlPosition = 0; videoUrlPosition < playableVideos.size() ; videoUrlPosition++) {

                if(playableVideos.get(videoUrlPosition).getId() == event.videoId) {

                    boolean switchingToSameUrlVideo = playableVideoIndex == videoUrlPosition &&
                            player.isPlaying();

                    if (!switchingToSameUrlVideo) {
                        showLoading();
                        player.selectVideo(videoUrlPosition);
                        viewCallback.stop();
                        break;
                    }
                }
            }
        }
    }
     private void updateAudioSubtitlesTracks() {
         if (player != null) {
             // Audio options come from the controller's tracks and subtitle options from the track
             // state's subtitle list, each shown with its current selection code.
             List<TrackOption> audioTracks =
                     PlayerUtils.fromPlayerTracks(
                             player.getTracks(),
                             TrackType.AUDIO);

             final List<TrackOption> subtitleTracks =
                     PlayerUtils.fromSubtitles((List<Subtitle>) playerState.getSubtitles());

             updateAudioSubtitleOptions(playerState.getAudioCodeTrackSelected(), audioTracks, playerState.getSubtitleCodeTrackSelected(), subtitleTracks);
         }
     }

    private void selectQuality(QualityType quality) {
        // Picks the first stream with the requested quality unless it is already playing; for [HD,
        // SD] with SD requested and index 0 playing, position 1 is selected. The player must be
        // set once a match is found.
        for (int videoUrlPosition = 0; videoUrlPosition < playableVideos.size(); videoUrlPosition++) {
            if (playableVideos.get(videoUrlPosition).getQuality() == quality) {
                boolean switchingToSameUrlVideo = playableVideoIndex == videoUrlPosition &&
                        player.isPlaying();
                if (!switchingToSameUrlVideo) {

                    showLoading();

                    player.selectVideo(videoUrlPosition);

                    viewCallback.stop();
                    showSelectedQuality(quality.name());
                    updateQualityOptions(playableVideos, player.selectedIndex);
                    break;
                }
            }
        }
    }

    public final void releaseResources() {
        // The dialog is closed first, so its end is tracked and the player is told to resume
        // before it is stopped.
        endNetworkDialog();
        stopPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPlayerOnHeartbeatKickout(HeartBeatKickOutEvent heartBeatKickOutEvent) {
        if (player != null) {
            // The HEARTBEAT stop reason goes to the controller; showMessage then also stops the
            // heartbeat itself.
            player.stop(StopReason.HEARTBEAT);
            player.setListener((PlayerListener) null);
            viewCallback.stop();
        }

        showMessage(R.string.player_error_heartbeat_kickout);
    }

    final void reloadVideos(){
        // cdnUrls is refilled in place from the database. A restart-URL fetch starts only when a
        // program is known and fabrixUrls is empty, and the variable named now holds the channel
        // id.
        cdnUrls.clear();

        long now = ticker.getChannelId();

        cdnUrls.addAll(getFabrixStreams(now));

        LiveSchedule program = ticker.schedule;

        if (program != null && (fabrixUrls == null || fabrixUrls.isEmpty())){
            obtainFabrixUrlVideosAsync(cdnUrls, program, now);
        }

        setPlayableVideos(cdnUrls);

        // After the refill, playableVideos points back at fabrixUrls when that side is current.
        if(onFabrix) setPlayableVideos(fabrixUrls);

    }

    private void obtainFabrixUrlVideosAsync(final List<? extends Video> streams,
                                            final LiveSchedule program, final long channelId) {

        // The assigned observer marks a fetch as running, so calls made meanwhile are ignored.
        // Requests run on io threads and results reach VideosObserver on the main thread.
        if (urlSubscription == null) {
            urlSubscription = new VideosObserver(this);

            obtainFabrixUrlVideosObservable(streams, program, channelId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(urlSubscription);
        }
    }

    private boolean isIncludedInCdnSpan(long positionInMillis) {
        final long now = System.currentTimeMillis();
        // Positions are epoch milliseconds, and any position in the future counts as inside. With
        // a 120,000 ms window, a position 90,000 ms ago is inside and one 150,000 ms ago is not.
        final boolean inCdnBuffer = now - positionInMillis <= cdnSpanMillis;

        return inCdnBuffer;
    }



    private List<? extends Video> getFabrixStreams(long channelId) {
        // Returns the channel's database streams after setting their DRM fields in place: DASH AVC
        // streams get the Widevine license URL and DASH_WIDEVINE, SS streams get PLAYREADY, and
        // other types stay as they are. Without a database the list is empty.
        List<LiveStream> fabrixStreams = new ArrayList<>();
        if (epgDatabase != null) {

            fabrixStreams = epgDatabase.getChannelStreams(channelId);
            for (LiveStream stream: fabrixStreams) {
                if (stream.type == StreamingType.DASHAVC.value()) {
                    stream.licenseServerUrl = PlayerConfig.getWidevineLicenseUrl();
                    stream.drm = DrmType.DASH_WIDEVINE.value();
                } else if (stream.type == StreamingType.SS.value()) {
                    stream.drm = DrmType.PLAYREADY.value();
                }
            }
        }
        return fabrixStreams;
    }

    private Single<OptionalValue<List<Video>>> obtainFabrixUrlVideosObservable(final List<? extends Video> cdnStreams,
                                                                           final LiveSchedule program,
                                                                           final long channelId) {
        final LiveChannel channel = ticker.channel;
        final GvpSession session = GvpClient.getSession();

        // A fetch happens only when the program and streams are known, the current channel has
        // this id and is start-over, and the session has the feature enabled and accepted. In any
        // other case an empty OptionalValue is emitted at once.
        if (program != null &&
                cdnStreams != null &&
                channel != null &&
                channel.getId() == channelId &&
                channel.isStartOver &&
                session != null &&
                session.advancedTVEnabled &&
                session.advancedTVAgreementAccepted) {

            List<Single<LiveStream>> videos = new ArrayList<>();
            // One io-thread request per stream; zip emits only after every request succeeds, so a
            // single failure fails the whole Single.
            for (Video cdnStream: cdnStreams) {
                videos.add(Single.fromCallable(new StreamUrlCallable(this, cdnStream, session, channelId, program))
                        .subscribeOn(Schedulers.io()));
            }

            // VideoArrayFilter combines the per-stream results, and ListToResultMapper turns the
            // combined list into the OptionalValue the observer receives.
            VideoArrayFilter zipper = new VideoArrayFilter(this);
            ObjectHelper.requireNonNull(zipper, "zipper is null");
            ObjectHelper.requireNonNull(videos, "sources is null");
            Single stream = RxJavaPlugins.onAssembly(new SingleZipIterable(videos, zipper));

            ListToResultMapper mapper = new ListToResultMapper(this);
            ObjectHelper.requireNonNull(mapper, "mapper is null");
            return RxJavaPlugins.onAssembly(new SingleMap(stream, mapper));
        }

        OptionalValue<List<Video>> empty = new OptionalValue<>();
        ObjectHelper.requireNonNull(empty, "value is null");

        return RxJavaPlugins.onAssembly(new SingleJust<>(empty));
    }

    static LiveStream getFabrixStream(LiveStream stream, GvpSession session, long channelId,
                                      LiveSchedule program, StreamType streamType) {
        // Blocking request for a restart URL that covers the program's start and end times at the
        // stream's quality, retried under the default policy.
        try {
            RestartTvUrlRequest request = new RestartTvUrlRequest(session, channelId, program.startTime,
                    program.endTime, streamType, stream.getQuality());
            request.setRetryPolicy(new DefaultRetryPolicy());
            request.setOkHttpClient(GVPSpiceService.getOkHttpClient());

            StreamingType streamingType;
            if (streamType == StreamType.DASHAVC) {
                streamingType = StreamingType.DASHAVC;
            } else {
                streamingType = StreamingType.SS;
            }

            GvpResponse response = request.performRequest();
            // A non-empty URL produces a new LiveStream that copies id, channel, EPG version and
            // quality from the source stream, with provider 1 and DRM set by streaming type.
            if (response != null && response.mContent != null && ((RestartTVUrl) response.mContent).url != null
                    && !((RestartTVUrl) response.mContent).url.isEmpty()) {
                LiveStream fabrixStream = new LiveStream();
                fabrixStream.id = stream.getId();
                fabrixStream.channelId = stream.channelId;
                fabrixStream.epgVersion = stream.epgVersion;
                fabrixStream.provider = 1;
                fabrixStream.type = streamingType.value();
                if (streamingType == StreamingType.DASHAVC) {
                    fabrixStream.licenseServerUrl = PlayerConfig.getWidevineLicenseUrl();
                    fabrixStream.drm = DrmType.DASH_WIDEVINE.value();
                } else {
                    fabrixStream.drm = DrmType.PLAYREADY.value();
                }
                fabrixStream.quality = stream.quality;
                fabrixStream.url = ((RestartTVUrl) response.mContent).url;
                return fabrixStream;
            }

            // Without a URL, or on IOException, a DASH AVC request returns null, while other types
            // throw a RuntimeException through Throwables.propagate, which fails the zip.
            if (streamType == StreamType.DASHAVC) {
                return null;
            }
            Throwables.propagate(new Throwable("No restarttv url for stream=" + stream.getId()));
        } catch (IOException e) {
            if (streamType == StreamType.DASHAVC) {
                return null;
            }
            Throwables.propagate(new Throwable("No restarttv url for stream=" + stream.getId()));
        }
        return null;
    }




    //=============================================================================================
    // Callbacks
    //=============================================================================================


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onL7DAcceptanceResponseEvent(L7DAcceptanceEvent event) {
        // A null event is ignored and leaves the ticker as it is.
        if (event == null) return;
        if (event.getAccepted()) {
            LiveChannel channel = ticker.channel;

            // The decision uses the stored ticker position and the current window, so
            // ticker.channel must be set.
            final boolean currentTimeInSpan = isIncludedInCdnSpan(ticker.getPosition() * DateUtils.SECOND_IN_MILLIS);

                // Start-over channels return to cdnUrls when the position is inside the window and
                // move to fabrixUrls otherwise. Advanced CDN channels clamp an old position to the
                // window's oldest edge and continue on cdnUrls. Other channels show a generic
                // error.
                if (channel.isStartOver) {
                    if(currentTimeInSpan){
                        playFabrixFromStart();
                    }else{
                        playCdnFromLive();
                    }
                }else if(channel.isAdvancedCDNServices){
                    if(!currentTimeInSpan) {
                        ticker.setPosition(LiveChannelHelper.getCurrentTimeSeconds() - cdnSpanMillis / DateUtils.SECOND_IN_MILLIS);
                    }
                    playFabrixFromStart();
                }else{
                    Activity activity = getActivity();
                    if (activity != null) {
                        DialogUtils.showGenericError(activity);
                    }
                    viewCallback.start();
                }

        } else {
            // A refusal shows a generic error and restarts the ticker that updatePlaybackPosition
            // stopped.
            Activity activity = getActivity();
            if (activity != null){
                DialogUtils.showGenericError(activity);
            }
            viewCallback.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onL7DCancelledEvent(L7DCancelledEvent event) {
        // Cancelling only restarts the ticker.
        viewCallback.start();
    }

    private void playCdnFromLive() {
        // Moves to fabrixUrls and replays. When that list is empty a fetch starts first, but
        // play() does not wait for it; startPlayback shows the no-content message when
        // playableVideos is empty.
        long now = ticker.getChannelId();
        updateSchedule(now);
        onFabrix = true;
        setPlayableVideos(fabrixUrls);
        if (fabrixUrls==null || fabrixUrls.isEmpty()) {
            obtainFabrixUrlVideosAsync(cdnUrls, ticker.schedule, now);
        }
        play(now);
    }

    @Override
    public final void updateSchedule(long channelId) {

        // Looks up the program at the ticker position. A different program, or an empty
        // fabrixUrls, starts a fetch based on cdnUrls, and the ticker's schedule is overwritten
        // even with null.
        LiveSchedule program = LiveChannelPresenter.findScheduleAt(channelId, ticker.getPosition(), epgDatabase);

        if (program != null && (!program.equals(ticker.schedule) || fabrixUrls == null || fabrixUrls.isEmpty())){
            obtainFabrixUrlVideosAsync(cdnUrls, program, channelId);
        }

        ticker.schedule = program;
    }


    @Override
    protected final void showMessage(int messageId) {
        // Any message shown by this presenter also stops the heartbeat.
        super.showMessage(messageId);
        PlaybackHeartbeat.getExistingInstance().stop();
    }

    /** The session for channelId is ready: the user comes next. */
    final void onSessionLoaded(GvpSession session, long channelId) {
        requestUser(this, session, channelId);
    }

    /**
     * The user is known (id -1 when it could not be had): the channel starts. The session and user
     * requests are not cancelled when the player closes, so an answer that comes after the fragment
     * left its activity starts nothing.
     */
    final void onUserLoaded(GvpSession session, User user, long channelId) {
        if (getActivity() != null) {
            startPlayback(this, session, user, channelId);
        }
    }

    /** A restart-URL fetch ended: the next one may start. */
    final void onUrlsFinished() {
        clearUrlSubscription(this);
    }

    static void requestUser(LivePlaybackPresenter presenter, GvpSession session, long channelId) {
        // The callback carries the session and channel id forward to the next step.
        GvpClient.requestUser(new UserCallback(presenter, session, channelId));
    }

    static void startPlayback(LivePlaybackPresenter presenter, GvpSession session, User user, long channelId) {
        // Final step of play(). With a player and streams, it builds tracking info and one DRM
        // config per stream URL, then either loads a fresh controller or swaps the sources on a
        // prepared one. With no streams it shows a message, suspends and reloads the lists; with
        // no player it calls play() again.
        presenter.showLoading();
        presenter.updateProgramInfo(presenter.ticker);
        if (presenter.player != null) {
            if (presenter.playableVideos.size() > 0) {
                String channelIdValue = String.valueOf(channelId);
                LiveChannel channel = presenter.ticker.channel;
                TimeUtils account = session.config;
                boolean mobile = NetworkUtils.isMobileNetwork(presenter.getActivity());
                List<Video> videos = presenter.playableVideos;
                String appVersion = String.valueOf(TaggingConfig.getAppVersion());

                PlaybackInfo playbackInfo = new PlaybackInfo();
                playbackInfo.sessionId = "";
                // A user id of -1 means the user could not be had, so the tracking id is left
                // empty.
                playbackInfo.userId = user.id == -1L ? "" : String.valueOf(user.id);
                playbackInfo.channelName = channel != null ? channel.name : "";
                playbackInfo.accountType = String.valueOf(user.type);
                playbackInfo.deviceModel = DeviceUtils.getDeviceModel();
                playbackInfo.networkType = DeviceUtils.getNetworkType(mobile);
                playbackInfo.contentId = channelIdValue;
                playbackInfo.deviceId = String.valueOf(account.deviceId);
                playbackInfo.subscription = user.commercialOffer;
                playbackInfo.osVersion = DeviceUtils.getOsVersion();
                playbackInfo.assetId = "";
                playbackInfo.streamUrl = PlayerUtils.describeStreams(videos);
                playbackInfo.appVersion = appVersion;
                playbackInfo.programId = "";
                playbackInfo.itemType = String.valueOf(ItemType.LCH.value());

                String token = session.accessToken.token;
                // Keyed by URL in list order; two streams with the same URL keep the first
                // position but the later config.
                LinkedHashMap sources = new LinkedHashMap<>(presenter.playableVideos.size());
                for (Video video : presenter.playableVideos) {
                    sources.put(video.getUrl(),
                            new DrmConfig(video.getLicenseServerUrl(), token, PlayerUtils.toPlayerDrm(video.getDrm()),
                                    PlayerUtils.toStreamFormat(video.getStreamingType()),
                                    PayTVConfiguration.getLicenseCustomData(), user.playbackId));
                }

                if (channel != null) {
                    presenter.playerState.setDefaultContentLanguageOrders(channel.getDefaultLanguageOrders());
                }

                PlayerController controller = presenter.player;
                List<Video> currentVideos = presenter.playableVideos;
                // The stream format comes from the first stream, or UNKNOWN when the list or its
                // first entry is missing.
                controller.streamFormat = PlayerUtils.toStreamFormat(currentVideos != null && !currentVideos.isEmpty()
                        && currentVideos.get(0) != null ? currentVideos.get(0).getStreamingType() : StreamingType.UNKNOWN);

                // First load: preferred quality and starting index are set before load. Data
                // saving forces LD; otherwise the default quality for the list is used, and
                // QualityUtils.indexOfQuality finds its position.
                if (!presenter.player.prepared) {
                    presenter.player.preferredQuality = QualityUtils.getPreferredQualityValue(presenter.playableVideos);

                    QualityType quality;
                    if (NetworkPreferences.isDataSavingEnabled(presenter.getActivity())) {
                        quality = QualityType.LD;
                    } else {
                        presenter.getActivity();
                        quality = PlayerUtils.getDefaultQuality(presenter.playableVideos);
                    }
                    presenter.player.qualityIndex = QualityUtils.indexOfQuality(presenter.playableVideos, quality);

                    LiveFragment fragment = presenter.fragment;
                    presenter.player.load(ContentType.LIVE, String.valueOf(channelId), presenter.startOver, sources,
                            fragment != null ? fragment.getPlayerView() : null, playbackInfo, false);
                } else {
                    //Player already created: only swap the sources and reload
                    presenter.player.setListener(presenter.playerListener);
                    // Old source collections are cleared before being replaced, and the playback
                    // info is refreshed before reload.
                    PlayerController reusedPlayer = presenter.player;
                    reusedPlayer.contentId = channelIdValue;
                    if (reusedPlayer.sources != null) {
                        reusedPlayer.sources.clear();
                    }
                    reusedPlayer.sources = PlayerController.toSources(sources);
                    if (reusedPlayer.sourceUrls != null) {
                        reusedPlayer.sourceUrls.clear();
                    }
                    reusedPlayer.sourceUrls = PlayerController.toSourceUrls(reusedPlayer.sources);
                    reusedPlayer.playbackInfo = playbackInfo;
                    reusedPlayer.reload();
                }
                // Seeking stays disabled until LiveSeekableEvent or SeekCompleteEvent enables it
                // again.
                presenter.setPlayingState(true, false);
                presenter.setSeekEnabled(false);
            } else {
                // Reloading the lists after suspending lets a later attempt find streams that were
                // not there before.
                presenter.showMessage(R.string.on_now_there_is_no_content);
                presenter.player.suspend((StopReason) null);
                presenter.viewCallback.stop();
                presenter.reloadVideos();
            }
        } else {
            presenter.play(presenter.ticker.getChannelId());
        }
    }

}
