/*
 * Shows the detail screen for one live EPG programme. It resolves the programme and its channel
 * from the fragment arguments, the local channel database or the EPG cache, then draws the cover,
 * labels, action buttons, recording state and related content. Control runs loadProgram →
 * showProgram → setProgram → loadChannel → updateView → applyViewState; for NON_SUBSCRIBED or NONE
 * channels, updateView first fetches user rights and onUserRights or onUserRightsError picks the
 * state. pvrState and viewState are shared across these steps, and registerListeners and
 * unregisterListeners must be called in pairs.
 */
package com.melvero.mca.go.live.detail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.common.list.EndlessScrollListener;
import com.melvero.mca.go.common.widgets.decorations.SpacingItemDecoration;
import com.melvero.mca.go.common.widgets.layouts.LabelDetailLayout;
import com.melvero.mca.go.common.widgets.layouts.LiveDetailCoverLayout;
import com.melvero.mca.go.common.widgets.layouts.PlaybackInfoLayout;
import com.melvero.mca.go.common.widgets.popover.items.PopoverItem;
import com.melvero.mca.go.common.widgets.popover.views.Popover;
import com.melvero.mca.go.common.widgets.recyclerViews.ButtonsRecyclerView;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.go.eventbus.dispatchers.PlaybackStarter;
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler;
import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher.L7DAcceptanceEvent;
import com.melvero.mca.go.eventbus.events.PlayLiveEvent;
import com.melvero.mca.go.home.adapters.related.RelatedContentAdapter;
import com.melvero.mca.go.home.recommendations.RecommendationHelper;
import com.melvero.mca.go.home.recommendations.RecommendationType;
import com.melvero.mca.go.actions.LiveButtonsRecyclerAdapter;
import com.melvero.mca.go.live.actions.UpsellingAdapter;
import com.melvero.mca.go.actions.listeners.LiveScheduleListener;
import com.melvero.mca.go.actions.listeners.SelectLiveButtonListener;
import com.melvero.mca.go.detail.enums.RecStatus;
import com.melvero.mca.go.live.subscriptions.check.SubscriptionChecker;
import com.melvero.mca.go.live.subscriptions.check.listeners.LiveActionListener;
import com.melvero.mca.go.live.subscriptions.dialogs.SubscriptionDialogs;
import com.melvero.mca.go.player.helpers.PlayerDialogs;
import com.melvero.mca.go.player.events.cast.ApplicationDisconnectedEvent;
import com.melvero.mca.go.player.events.cast.OnCastBufferingEvent;
import com.melvero.mca.go.player.events.cast.status.OnCastIdleEvent;
import com.melvero.mca.go.player.events.cast.OnCastPausedEvent;
import com.melvero.mca.go.player.events.cast.OnCastPlayingEvent;
import com.melvero.mca.go.player.events.cast.OnCastReadyEvent;
import com.melvero.mca.go.share.ShareHelper;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.go.utils.TextFormatter;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.cache.EpgCache;
import com.melvero.mca.gvpclient.cache.PvrRecordingManager;
import com.melvero.mca.gvpclient.cache.RecordingStateListener;
import com.melvero.mca.gvpclient.cache.UserRightsCache;
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.EventType;
import com.melvero.mca.gvpclient.model.type.PVRRecordingScheduleType;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;
import com.melvero.mca.gvpclient.utils.SubscriptionUtils;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interfaces itself so the buttons adapter, subscription checker, rights
 * cache and recording manager can all call back into this instance.
 */
public class LiveDetailFragment extends BaseDetailFragment implements LiveScheduleListener, SelectLiveButtonListener, LiveActionListener, UserRightsListener, RecordingStateListener {

	/** Constants */
	static final String TAG = "b";
	
	/**
	 * Argument keys. The track id and UX reference are stored under the literal keys "trackID" and
	 * "uxReference" instead, and onCreate reads them back with the same literals, so both sides
	 * must change together.
	 */
	private static final String ARG_PROGRAM 	= "program";
	private static final String ARG_EVENT 		= "event";
	private static final String ARG_POSITION 	= "position";
	private static final String ARG_CONTENT_TYPE = "contentType";
	
	/** Data */
	LiveSchedule liveSchedule;
	LiveChannel liveChannel;
	
	/**
	 * Handle returned by registerCallback; unregisterListeners passes it back, and each
	 * registration overwrites it.
	 */
	private int registrationId;
	
	private String trackId;
	private String uxReference;
	
	/** Formato */
	boolean isTablet;
	/**
	 * Derived in onCreateView from the screen width and used to size the cover, the labels and the
	 * upselling cards.
	 */
	private int screenWidth;
	private int coverHeight;
	private int itemWidth; 
	private int padding;
	
	/** Variables varias */
	private BroadcastReceiver timeTickReceiver;
	
	/** Variables de la compra */
	List<ItaasSubscription> subscriptions;
	
	protected Popover popover;
	
	/** Related Content */
	private RecommendationHelper homeFactory;
	
	/** IHM */
	View shadowView;
	private LiveDetailCoverLayout coverLayout;
	private LabelDetailLayout channelModeLayout;
	private LabelDetailLayout upsellingLayout;
	private LabelDetailLayout recordingLayout;
	private LabelDetailLayout chromecastLayout;
	private LabelDetailLayout warningLayout;
	ButtonsRecyclerView buttonsRecyclerView;
	private PlaybackInfoLayout playbackInfoLayout;
	private LinearLayout subscriptionsLayout;
	private RecyclerView subscriptionsRecyclerView;
	private View infoContainer;
	View errorPageView;
	private FrameLayout relatedContentsLayout;
	private View relatedContentView;
	
	/** Adaptadores */
	RelatedContentAdapter relatedAdapter;
	/** Listeners */
	UserRightsListener itemsListener;
	
	/** Variables de estado */
	private RecStatus pvrState = RecStatus.UNKNOWN;
	/**
	 * Set only by applyViewState; refreshPvrIfLive redraws recording UI only while this is LIVE.
	 */
	private ViewState viewState = ViewState.UNKNOWN;
	
	/** EPG Database */
	ChannelDatabase database = null;
	
	/** Instance */
	public static LiveDetailFragment newInstance(LiveSchedule liveProgram, String trackId, String uxReference, AnalyticsEventType eventType, int position, AnalyticsContentType contentType) {

		// liveProgram and contentType are dereferenced here and below, so neither may be null.
		// eventType is optional, and sendTrackingEvent falls back to UNKNOWN when it is missing.
		String logMessage = "[newInstance]: liveProgram[" + liveProgram.name + "] trackId[" + trackId + "] uxReference[" + uxReference + "]";

		LiveDetailFragment f = new LiveDetailFragment();

		// Supply arguments
		Bundle args = new Bundle();
		args.putParcelable(ARG_PROGRAM, liveProgram);
		args.putString("trackID", trackId);
		args.putString("uxReference", uxReference);
		
		if (eventType != null) {
			args.putString(ARG_EVENT, eventType.value());
		}
		
		args.putInt(ARG_POSITION, position);
		args.putString(ARG_CONTENT_TYPE, contentType.value);
		
		f.setArguments(args);
		
		return f;
	}
	
	/**
	 * Fragment
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The database opened here is used by showProgram, getPvrState and the recording methods,
		// so onCreate must run before onCreateView calls loadProgram.
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		homeFactory = new RecommendationHelper(getActivity());
		database = ChannelDatabase.open(getActivity());
		
		trackId = getArguments().getString("trackID", null);
		uxReference = getArguments().getString("uxReference", null);
		
		String logMessage = "[onCreate]: trackId[" + trackId + "] uxReference[" + uxReference + "]";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detail_live, container, false);
		
		// Determinar si estamos en un tablet
		isTablet = DeviceUtils.isTablet(getActivity());
		screenWidth = DeviceUtils.getScreenWidth(getActivity());
		// Gives a 16:9 cover, e.g. a 1080 px screen gives 1080 / 1.78 = 606.7, truncated to 606.
		coverHeight = (int) (screenWidth / 1.78);
		padding = getResources().getDimensionPixelSize(R.dimen.padding_detail) / 2;
		
		if (isTablet) {
			// Card width for the upselling list: 38% of the width on tablets (1080 → 410) and 82%
			// on phones (1080 → 885).
			itemWidth = (int) (screenWidth * 0.38);
		} else {
			itemWidth = (int) (screenWidth * 0.82);
		}
		
		shadowView = rootView.findViewById(R.id.shadow_live_detail);
		
		coverLayout = (LiveDetailCoverLayout) rootView.findViewById(R.id.widget_cover_live_detail);
		coverLayout.setSize(screenWidth, coverHeight);
		coverLayout.setCoverAnimate(true);
		coverLayout.setEmptyProgram();
		
		infoContainer = rootView.findViewById(R.id.container_info_live_detail);
		ViewGroup.LayoutParams params = infoContainer.getLayoutParams();
		// Some parents leave layout params unset; in that case new params are built with the
		// screen width and wrap-content height.
		if (params != null) {
			params.width = screenWidth;
		} else {
			params = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			infoContainer.setLayoutParams(params);
		}
		
		channelModeLayout = (LabelDetailLayout) rootView.findViewById(R.id.channel_mode_live_detail);
		channelModeLayout.setSize(screenWidth);
		channelModeLayout.setVisibility(View.GONE);
		
		upsellingLayout = (LabelDetailLayout) rootView.findViewById(R.id.upselling_live_detail);
		upsellingLayout.setSize(screenWidth);
		upsellingLayout.setVisibility(View.GONE);
		
		recordingLayout = (LabelDetailLayout) rootView.findViewById(R.id.recording_live_detail);
		recordingLayout.setSize(screenWidth);
		recordingLayout.setVisibility(View.GONE);
		
		chromecastLayout = (LabelDetailLayout) rootView.findViewById(R.id.label_fragment_detail_live_chromecast);
		chromecastLayout.setSize(screenWidth);
		chromecastLayout.setVisibility(View.GONE);
		
		warningLayout = (LabelDetailLayout) rootView.findViewById(R.id.warning_live_detail);
		warningLayout.setSize(screenWidth);
		warningLayout.setVisibility(View.GONE);
		
		playbackInfoLayout = (PlaybackInfoLayout) rootView.findViewById(R.id.widget_playback_info_live_detail);
		
		subscriptionsLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_subscriptions_detail);
		subscriptionsLayout.setVisibility(View.GONE);
		
		subscriptionsRecyclerView = (RecyclerView) rootView.findViewById(R.id.subscriptions_detail);
		subscriptionsRecyclerView.addItemDecoration(new SpacingItemDecoration(padding));
		
		buttonsRecyclerView = (ButtonsRecyclerView) rootView.findViewById(R.id.buttons_live_detail);
		
		relatedContentsLayout = (FrameLayout) rootView.findViewById(R.id.related_contents);
		relatedContentView = homeFactory.createView(RecommendationType.RELATED_CONTENT); 
		PayTVConfiguration.getInstance();
		relatedAdapter = new RelatedContentAdapter(getActivity(), homeFactory.itemSize, PayTVConfiguration.getResourceUrl());
		homeFactory.setupView(relatedContentView, relatedAdapter, AnalyticsEventType.BROWSE_DETAIL_RECOMMENDATION_SWIPE);
		relatedContentsLayout.addView(relatedContentView);
		
		// Constructor
		popover = new Popover(getActivity());
		popover.setup();
		popover.titleTextSize = getResources().getDimensionPixelSize(R.dimen.textsize_title_detail_dialog);
		// Default popover options, id 2 for the single episode and id 1 for the whole season;
		// onPopoverRequested clears and rebuilds them per request.
		popover.addItem(new PopoverItem(2, getResources().getString(R.string.detail_only_this_episode)));
		popover.addItem(new PopoverItem(1, getResources().getString(R.string.detail_all_season)));
		
		// Listener
		popover.onItemClickListener = new PopoverOptionListener(this);
		popover.setPopoverListener(new PopoverStateListener(this));
		
		// Error Page
		errorPageView = rootView.findViewById(R.id.widget_detail_error_page);
		errorPageView.setVisibility(View.GONE);
		DecoratorTextView linkErrorReloadTextView = (DecoratorTextView) rootView.findViewById(R.id.link_error_page);
		linkErrorReloadTextView.setOnClickListener(new ErrorReloadClickListener(this));
		
		// Runs last because showProgram may immediately touch the error page, cover, labels and
		// button views bound above.
		loadProgram();
		
		return rootView;
	}
	
	final void loadProgram() {
		LiveSchedule program = getArguments().getParcelable(ARG_PROGRAM);
		showProgram(program);
	}
	
	private void showProgram(LiveSchedule program) {
		// An id of -1 marks a missing programme, and the error page is shown instead.
		if (program == null || program.id == -1) {
			showErrorPage();
			
		} else {
			// The argument programme is trusted only if it has some description, the network DVR
			// flag and a non-zero age rating. Otherwise the database is searched by id, then by
			// channel and time window taking the first match, and finally the EPG cache is
			// queried.
			if (!isDescriptionEmpty(program) && program.epgNetworkDvrFlag && program.ageRating != 0) {
				setProgram(program);
				
			} else {
				LiveSchedule liveProgram = database.getLiveSchedule(program.id);
				if (liveProgram == null && program.channelId != -1) {
					List<LiveSchedule> programs = database.getLiveSchedules(program.channelId, program.startTime, program.endTime);
					if (programs != null && programs.size() > 0) {
						liveProgram = programs.get(0);
					}
				}

				if (liveProgram != null) {
					setProgram(liveProgram);
					
				} else {
					// LLamada al servicio para buscar el programa
					retrieveProgram(program.id);
				}
			}	
		}
	}
	
	/**
	 * Stores the programme, then computes pvrState before loadChannel, because the buttons built
	 * later read pvrState.
	 */
	final void setProgram(LiveSchedule liveSchedule) {
		
		this.liveSchedule = liveSchedule;	

		// Obtener estado PVR del programa
		pvrState = getPvrState(this.liveSchedule);
		
		// Set labels de cómo obtener contenido
		new SubscriptionChecker().check(getActivity(), this.liveSchedule, this);
		
		loadChannel(liveSchedule.channelId);
	}
	
	/**
	 * Maps the stored recording to a button state and attaches it to the programme as a side
	 * effect. SCHEDULED, RUNNING and TEMPORARY_ON give CANCEL, no recording gives REC, and any
	 * other state or a non-recordable programme gives UNKNOWN, which onRecordPressed ignores.
	 */
	private RecStatus getPvrState(LiveSchedule program) {
		PvrRecordingManager recordingManager = PvrRecordingManager.getInstance(getActivity());
		if (recordingManager.isRecordable(program)) {
			// Obtener la grabacion
			program.pvrSchedule = database.getRecordingSchedule(program);

			PVRRecordingStateType recordingState = PVRRecordingStateType.NO_STATE;
			if (program.pvrSchedule != null) {
				recordingState = program.pvrSchedule.getPVRStateType();
			}

			switch (recordingState) {
				case SCHEDULED:
				case RUNNING:
				case TEMPORARY_ON:
					return RecStatus.CANCEL;
				case NO_STATE:
					return RecStatus.REC;
				default:
					break;
			}
		}
		return RecStatus.UNKNOWN;
	}
	
	private void loadChannel(long channelId) {

		// A programme without a channel id cannot be shown.
		if (channelId == -1 ) {
			showErrorPage();
			return;
		}
		
		// The cached channel is reused when the id matches, and only the view is rebuilt; tracking
		// is not sent again.
		if (liveChannel == null || liveChannel.id != channelId) {
			LiveChannel channel = database.getChannel(channelId);
			// The channel is fetched remotely when it is absent locally, or when it is
			// unsubscribed (NON_SUBSCRIBED or NONE) and has no subscription list to offer.
			if (channel == null ||
				((channel.mode == LiveChannel.LiveChannelMode.NON_SUBSCRIBED || 
				channel.mode == LiveChannel.LiveChannelMode.NONE) &&
				(channel.subscriptions == null || channel.subscriptions.isEmpty())))
			{
				retrieveChannel(channelId);
			} else {
				// Streams are stored separately in the database and are attached before the
				// channel becomes current.
				channel.streams = database.getChannelStreams(channelId);
				liveChannel = channel;
				sendTrackingEvent();
				updateView();
			}
		} else {
			updateView();
		}
	}
	
	/**
	 * True only when both texts are null or blank, e.g. description "  " with shortDescription
	 * null gives true.
	 */
	private static boolean isDescriptionEmpty(LiveSchedule liveProgram) {
		return ((liveProgram.description == null ||
				 liveProgram.description.trim().equals("")) &&
				(liveProgram.shortDescription == null ||
				 liveProgram.shortDescription.trim().equals("")));
	}
	
	/* Live Schedule */
	private void retrieveProgram(long liveScheduleId) {
		// The listener gets this fragment and continues the flow once the cache answers.
		ProgramRetrieveListener listener = new ProgramRetrieveListener(this);
		EpgCache.getInstance(getActivity()).getLiveSchedule(liveScheduleId, listener);
	}
	
	private void retrieveChannel(long channelId) {
		if (channelId != -1) {
			// Reads liveSchedule.name, so it is only valid after setProgram has stored a
			// programme.
			String logMessage = "[retrieveChannel] - channelId[" + channelId + "] program[" + liveSchedule.name + "]";
			ChannelRetrieveListener listener = new ChannelRetrieveListener(this);
			EpgCache.getInstance(getActivity()).getChannel(channelId, listener);
		}
	}
	
	/**
	 * The view is rebuilt only when refreshProgress returns -1 and the programme's airing state is
	 * JUST_AIRED; otherwise only the progress is refreshed.
	 */
	final void checkJustAired() {
		if (coverLayout != null) {
			int seconds = coverLayout.refreshProgress(liveSchedule);
			if (seconds == -1 &&
				LiveSchedule.getAiringState(liveSchedule) == LiveSchedule.LiveProgramAiringState.JUST_AIRED) {
				updateView();
			}
		}
	}
	
	/**
	 * Needs liveChannel and liveSchedule set. Subscribed channels go straight to LIVE. Otherwise
	 * user rights are fetched with this fragment as the listener, and the state is applied from
	 * onUserRights or onUserRightsError.
	 */
	final void updateView() {

		String logMessage = "[updateView] Channel[" + liveChannel.name + "] Program[" + liveSchedule + "]";

		if (liveChannel.mode != LiveChannel.LiveChannelMode.NON_SUBSCRIBED &&
			liveChannel.mode != LiveChannel.LiveChannelMode.NONE) {
			applyViewState(ViewState.LIVE);
		} else {
			// Refrescar suscripciones a Live
			UserRightsCache.fetchUserRights(getActivity(), this, false);
		}
	}

	/**
	 * Stores the state first so the refreshPvrIfLive call in the LIVE case sees it. Cover, channel
	 * mode, buttons and playback info are redrawn for every state; only the per-state extras
	 * differ.
	 */
	final void applyViewState(ViewState state) {
		String logMessage = "[updateView] "+state;
		
		viewState = state;

		// Cover
		coverLayout.setCoverView(liveSchedule, liveChannel);
		
		// Entitlement mode
		channelModeLayout.setChannelMode(liveChannel);
		
		// Botones
		setupButtons(liveSchedule, liveChannel, subscriptions);
		
		playbackInfoLayout.setView(liveChannel, liveSchedule, true);
		
		switch(state) {
			case LIVE:
				refreshPvrIfLive();
				break;
				
			case UPSELLING_WITHOUT_INFO:
				upsellingLayout.setUpsellingInfo(null);
				break;
				
			case UPSELLING:
				subscriptionsLayout.setVisibility(View.VISIBLE);
				updateUpsellingView(subscriptions);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Reads the recording from the database again rather than from the programme field, so the
	 * label shows the latest schedule.
	 */
	private void updatePvrLabel(RecStatus pvrState) {
		String logMessage = "[updatePVRLabel] " + liveSchedule;

		PVRRecordingSchedule pvrSchedule = null;
		
		if(database != null && liveSchedule != null) {
			pvrSchedule = database.getRecordingSchedule(liveSchedule);
		}
		recordingLayout.setRecordingInfo(pvrSchedule, pvrState);
	}
	
	/**
	 * Errores
	 */
	final void showShadow() {
		shadowView.setVisibility(View.VISIBLE);
	}

	final void hideShadow() {
		shadowView.setVisibility(View.GONE);
	}

	final void showErrorPage() {
		errorPageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Code -100002 goes to the hosting activity when it implements GVPSessionListener; other
	 * errors show a dialog. Nothing is shown once the fragment is detached.
	 */
	final void handleError(GvpException exception) {
		boolean handled = false;
		// Session errors are delegated to the hosting activity
		if (exception.getCode() == -100002 && getActivity() != null && getActivity() instanceof GVPSessionListener) {
			((GVPSessionListener) getActivity()).onError(exception);
			handled = true;
		}
		if (!handled && getActivity() != null) {
			DialogUtils.showGvpError(getActivity(), exception);
		}
	}

	
	/**
	 * Both calls pass false; onCancelPressed uses the same paths with true.
	 */
	protected final void onRecordPressed() {
		showShadow();
				
		switch (pvrState) {
			case REC:
				startRecording(false);
				break;
				
			case CANCEL:
				cancelRecording(false);
				break;
				
			default:
				break;
		}
	}
	
	private void startRecording(final boolean newState) {
		// Marks the pending state before the asynchronous request so the label and button change
		// at once; RecordListener receives the result.
		updatePvrStatus(RecStatus.PENDING_REC);
		
		PvrRecordingManager recordingManager = PvrRecordingManager.getInstance(getActivity());
		recordingManager.scheduleRecording(liveSchedule, newState, new RecordListener(this));
		Analytics.trackRecording(getActivity(), liveSchedule, liveChannel, newState, PayTVConfiguration.getPvrConfig(), trackId, uxReference);
	}
	
	final void cancelRecording(final boolean newState) {
		// Marks the pending cancel state first, then reads the schedule to update from the
		// database.
		updatePvrStatus(RecStatus.PENDING_CANCEL);

		PVRRecordingSchedule schedule = database.getRecordingSchedule(liveSchedule);
		
		PvrRecordingManager recordingManager = PvrRecordingManager.getInstance(getActivity());
		recordingManager.updateRecording(schedule, newState, new CancelRecordingListener(this));
		Analytics.trackCancelRecording(getActivity(), schedule, liveChannel, newState, PayTVConfiguration.getPvrConfig(), trackId, uxReference);
	}
	
	/**
	 * REC starts a recording with true. CANCEL marks PENDING_CANCEL and asks for confirmation; the
	 * dialog is shown only while the fragment is visible and attached, and its three listeners
	 * handle the outcomes.
	 */
	protected final void onCancelPressed() {
		showShadow();
				
		switch (pvrState) {
			case REC:
				startRecording(true);
				break;
				
			case CANCEL:
				updatePvrStatus(RecStatus.PENDING_CANCEL);
				
				if (isVisible() && getActivity() != null) {
					new AlertDialog.Builder(getActivity()).setIcon(DeviceUtils.getDialogIcon(getActivity())).setTitle(R.string.detail_cancel_season_question_title)
              .setMessage(R.string.detail_cancel_season_question).setPositiveButton(R.string.dialog_button_ok, new CancelSeasonConfirmListener(this))
              .setNegativeButton(R.string.dialog_button_cancel, new CancelSeasonNegativeListener(this))
              .setOnCancelListener(new CancelSeasonCancelListener(this)).show();
				}
				break;
				
			default:
				break;

		}
	}
	
	/* PVR */
	@Override
	public final void onRecordingsReady() {
		// Recording callbacks all funnel through refreshPvrIfLive, so they have no effect outside
		// the LIVE state.
		refreshPvrIfLive();
	}

	@Override
	public final void onRecordingsError() {
		// The last known state stays shown.
	}
	
	@Override
	public final void onStateChanged(PVRRecordingStateType state) {
		refreshPvrIfLive();
	}
	
	private void refreshPvrIfLive() {
		// While a cancellation is pending, callbacks leave the pending state shown instead of
		// redrawing it from the stale pvrState.
		if (viewState != ViewState.LIVE) {
			return;
		}
		if (pvrState == RecStatus.PENDING_CANCEL) {
			return;
		} else {
			updatePvrStatus(pvrState);
		}
	}
	
	/**
	 * Estado PVR
	 */
	final void updatePvrStatus(RecStatus newPVRState) {
		// The single place that changes pvrState, and it always updates the label and the button
		// together.
		String logMessage = "[updatePVRStatus]: " + newPVRState.name();
		pvrState = newPVRState;
		
		updatePvrLabel(pvrState);
		updatePvrButton(pvrState);
	}
	
	private void updatePvrButton(RecStatus state) {
		String logMessage = "[updatePVRButton] " + state.name();

		// The cast assumes the adapter installed by setupButtons.
		if (buttonsRecyclerView != null) {
			ButtonsRecyclerView btnView = buttonsRecyclerView;
			LiveButtonsRecyclerAdapter adapter = (LiveButtonsRecyclerAdapter) btnView.getAdapter();
			adapter.updatePVRInfo(state);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onL7DAcceptanceResponse(L7DAcceptanceEvent evt) {
		// On acceptance, tracks play-from-start and posts a live play event carrying the programme
		// start time; otherwise shows a generic error.
		if (evt.getAccepted()) {
			Analytics.trackLive(getActivity(), liveChannel, liveSchedule, AnalyticsEventType.BROWSE_LIVE_DETAIL_PLAY_FROM_START, -1, AnalyticsContentType.UNKNOWN);
			
			PlayLiveEvent event = new PlayLiveEvent(liveChannel.id, trackId, uxReference, AnalyticsEventType.BROWSE_LIVE_DETAIL_PLAY, liveSchedule.startTime);
			EventBus.getDefault().post(event);
		} else {
			DialogUtils.showGenericError(getActivity());
		}
	}
	
	private void setupButtons(final LiveSchedule schedule, final LiveChannel channel, List<ItaasSubscription> subscriptions) {
		// Cast events and refreshView can arrive before the programme and channel are loaded, so
		// nothing is built until both exist and the fragment is attached.
		if (channel == null || schedule == null || getActivity() == null) {
			return;
		}

		// A new adapter is created on every call, so button state comes from pvrState and the
		// fields rather than from the previous adapter.
		LiveButtonsRecyclerAdapter btnsAdapter = new LiveButtonsRecyclerAdapter(getActivity().getApplicationContext(), this, this);
		buttonsRecyclerView.setAdapter(btnsAdapter);
		btnsAdapter.updateModel(schedule, channel, subscriptions, pvrState, new ButtonsModelListener(this));
	}
	
	
	/**
	 * Shares with an empty channel name if the channel is not loaded yet.
	 */
	@Override
	public final void onInfoClicked() {
		// Sharing
		ShareHelper.share(getActivity(), liveSchedule, (liveChannel != null ? liveChannel.name : ""));
	}
	
	@Override
	public final void onActionClicked() {
		// Scheduling
		ReminderScheduler.requestReminder();
	}
	
	/**
	 * Series programmes (epgSeriesId != 0) already recorded as a season go to the season-cancel
	 * confirmation. Other series programmes show a popover: UNKNOWN offers both options, SINGLE
	 * offers only the episode and SERIE offers only the season. Non-series programmes record or
	 * cancel directly.
	 */
	@Override
	public final void onPopoverRequested() {
		if (liveSchedule != null) {
			if (liveSchedule.epgSeriesId != 0) {
				PVRRecordingSchedule schedule = database.getRecordingSchedule(liveSchedule);
				if (pvrState.equals(RecStatus.CANCEL) && schedule != null && PVRRecordingScheduleType.SERIE.equals(PVRRecordingScheduleType.fromInt(schedule.type))) {
					// Is season
					onCancelPressed();
				} else {
					// Is episode, show options
					PVRRecordingScheduleType type;
					if (schedule == null) {
						type = PVRRecordingScheduleType.UNKNOWN;
					} else {
						type = PVRRecordingScheduleType.fromInt(schedule.type);
					}
					
					if (buttonsRecyclerView != null && buttonsRecyclerView.getAdapter() != null) {
						LiveButtonsRecyclerAdapter adapter = (LiveButtonsRecyclerAdapter) buttonsRecyclerView.getAdapter();
						// The popover is anchored to the record button, so nothing is shown until
						// the adapter exposes it.
						View recButton = (View) adapter.recButton;
						if (recButton != null) {
							// Set options depending on scheduling
							popover.clearItems();
							String logMessage = "[showPopover] " + type;
							switch (type) {
								case UNKNOWN:
									popover.addItem(new PopoverItem(2, getResources().getString(R.string.detail_only_this_episode)));
									popover.addItem(new PopoverItem(1, getResources().getString(R.string.detail_all_season)));
									break;
								case SINGLE:
									popover.addItem(new PopoverItem(2, getResources().getString(R.string.detail_only_this_episode)));
									break;
								case SERIE:
									popover.addItem(new PopoverItem(1, getResources().getString(R.string.detail_all_season)));
									break;
								default:
									break;
							}
							
							// Show
							popover.show(recButton);
						}
					}
				}
			} else { 
				// Not a series -> record it directly
				onRecordPressed();
			}
		}
	}
	
	@Override
	public final void onPlayClicked() {
		// Does nothing until a channel is loaded.
		if (liveChannel != null) {
			PlaybackStarter.playLive(liveChannel.id, trackId, uxReference, AnalyticsEventType.BROWSE_LIVE_DETAIL_PLAY);
		}
	}
	
	@Override
	public final void onSubscriptionsClicked() {
		// One subscription opens directly. Several open a choice dialog, and an empty or null list
		// does nothing.
		if (subscriptions == null || subscriptions.isEmpty()) {
			return;
		}
		
		if (subscriptions.size() == 1) {
			ItaasSubscription subscription = subscriptions.get(0);
			ContentTracker.showSubscription(subscription.id);
			
		} else {
			AlertDialog dialog = PlayerDialogs.showSubscriptionsChoiceDialog(getActivity(), subscriptions);
			// The dialog is created before findViewById and getButton, since those need its views
			// built; the positive button's listener gets the radio group to read the choice.
			dialog.create();
			RadioGroup choiceOptionsRadioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroup_dialog_subscriptions_choice_options);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SubscriptionChoiceClickListener(this, choiceOptionsRadioGroup, dialog));
			dialog.show();
		}
	}

	/**
	 * Static helper for the subscription listeners, which hold no fragment state of their own.
	 */
	static void openSubscription(long subscriptionId) {
		ContentTracker.showSubscription(subscriptionId);
	}
	
	@Override
	public final void onRelatedContentLoaded(List<ItaasGenericCatalogItem> items) {
		String logMessage = "[onRelatedContentItemsSuccess] : " + items;
		// An empty list hides the section. Rights are fetched only while itemsListener is null, so
		// repeated loads reuse one request until removeRelatedContentListener clears it.
		if (items.isEmpty()) {
			relatedContentsLayout.setVisibility(View.GONE);
		} else {
			relatedContentsLayout.setVisibility(View.VISIBLE);
			relatedAdapter.setItems(items);
			if (itemsListener == null) {
				itemsListener = new RelatedContentRightsListener(this);
				UserRightsCache.fetchUserRights(getActivity(), itemsListener, false);
			}
		}
	}

	@Override
	public final void hideRelatedContent() {
		relatedContentsLayout.setVisibility(View.GONE);
	}

	final void removeRelatedContentListener() {
		if (itemsListener != null) {
			UserRightsCache.removeListener(itemsListener);
			itemsListener = null;
		}
	}
	
	/**
	 *  Listeners: Eventbus, PVR y reloj
	 */
	@Override
	protected final void unregisterListeners() {
		// EventBus rejects double registration, so both here and in registerListeners the call is
		// guarded by isRegistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		PvrRecordingManager.getInstance(getActivity()).unregisterCallback(registrationId);
		
		// The receiver is cleared so registerListeners creates and registers a fresh one next
		// time.
		if (timeTickReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
	}

	/**
	 * The minute tick drives the airing checks. checkJustAired and refreshView run immediately
	 * rather than waiting for the next tick or cast event.
	 */
	@Override
	protected final void registerListeners() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		registrationId = PvrRecordingManager.getInstance(getActivity()).registerCallback(this);
		
		if (timeTickReceiver == null) {
			timeTickReceiver = new TimeTickReceiver(this);
			// ACTION_TIME_TICK is sent once a minute and can only be received by a receiver
			// registered in code.
			getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
		
		checkJustAired();
		refreshView();
	}

	/**
	 * Eventos de Chromecast
	 */
	@Override
	public final void onScheduleUpdate(LiveSchedule program, boolean chromeCastIsPlayingLive, 
			boolean isCastSessionConnected, boolean isCastPlaying) {
		// Picks one of three label states. Active cast playback shows the device name and hides
		// the warning. A connected session that is not playing live content shows the
		// not-available warning. Anything else hides both.
		String logMessage = "[onChromeCastStatus]: " +
			     "liveProgram["+(program!=null ? program.name : "UNKNOWN")+"] " +
			     "ccIsPlayback["+chromeCastIsPlayingLive+"] " +
			     "isConnected["+isCastSessionConnected+"]" +
			     "isPlaying[" + isCastPlaying + "]";
		
		if (isCastPlaying) {

			CastManager cast = CastManager.peekInstance();
			// The device name is empty when no cast manager exists.
			String deviceName = cast != null ? cast.getDeviceName() : "";

			String notifText = TextFormatter.format(getString(R.string.chromecast_movie_or_live_is_playing), deviceName);
			chromecastLayout.setChromeCastInfo(notifText);
			warningLayout.setVisibility(View.GONE);
			
		} else if (isCastSessionConnected && !chromeCastIsPlayingLive) {
			warningLayout.setContentNotAvailableForCC();
			chromecastLayout.setVisibility(View.GONE);
		} else {
			chromecastLayout.setVisibility(View.GONE);
			warningLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Upselling
	 */
	private void updateUpsellingView(List<ItaasSubscription> subscriptions) {
		// A new horizontal adapter is installed each time the upselling state is applied.
		String logMessage = "[updateUpsellingView]: " + subscriptions;
		
		LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		subscriptionsRecyclerView.setLayoutManager(llm);
		
    UpsellingAdapter subAdapter = new UpsellingAdapter(getActivity(), itemWidth);
		subscriptionsRecyclerView.setAdapter(subAdapter);
		// Old scroll listeners are cleared so only the listener for the current adapter remains.
		subscriptionsRecyclerView.clearOnScrollListeners();
		subscriptionsRecyclerView.addOnScrollListener(createScrollListener(subAdapter));
		
		subAdapter.setSubscriptions(subscriptions);
	}
	
	private EndlessScrollListener createScrollListener(final UpsellingAdapter subAdapter) {
		return new UpsellingScrollListener(this, subAdapter);
	}
	
	@Override
	public final void onUserRights(List<UserRight> userRights, List<Subscription> purchases) {
		String logMessage = "[onUserRightsCompleted]: " + purchases;
		// Null purchases fall back to LIVE. Otherwise the purchased subscription ids decide
		// between LIVE and the subscription dialog, which receives those ids.
		if (purchases == null) {
			applyViewState(ViewState.LIVE);
		} else {
			List<Long> subscriptionIds = new ArrayList<Long>();
			for (Subscription subscription : purchases) {
				subscriptionIds.add(subscription.id);
			}
			boolean hasChannel = SubscriptionUtils.hasChannel(liveChannel, subscriptionIds);
			
			if (hasChannel) {
				// Último check al refrescar la peticion de rights
				applyViewState(ViewState.LIVE);
			} else {
				// No tiene suscripcion al canal
				SubscriptionDialogs.show(getActivity(), new SubscriptionDialogListener(this, subscriptionIds));
			}
		}
		
		// The listener is removed after any result, so later rights updates do not trigger the
		// dialog again.
		UserRightsCache.removeListener(this);
	}
	
	@Override
	public final void onUserRightsError() {
		// On a rights error the screen still shows as LIVE, and the listener is removed as on
		// success.
		applyViewState(ViewState.LIVE);
		UserRightsCache.removeListener(this);
	}	

	private void refreshView() {
		// Rebuilds only the buttons from the current fields, leaving the labels and state
		// untouched.
		setupButtons(liveSchedule, liveChannel, subscriptions);
	}
	
	
	/** Chromecast */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastReadyEvent(OnCastReadyEvent event) {
		// Each cast status event only rebuilds the buttons, so they follow the current cast state.
		String logMessage = "[onCastReadyEvent]: " + event;
		refreshView();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastPlaying(OnCastPlayingEvent event) {
		String logMessage = "[onCastPlaying]: " + event;
		refreshView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastBuffering(OnCastBufferingEvent event) {
		String logMessage = "[onCastBuffering]: " + event;
		refreshView();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastPaused(OnCastPausedEvent event) {
		String logMessage = "[onCastPaused]: " + event;
		refreshView();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastIdle(OnCastIdleEvent event) {
		String logMessage = "[onCastIdle]: " + event;
		refreshView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastDisconnect(ApplicationDisconnectedEvent event) {
		String logMessage = "[onCastDisconnect]: " + event;
		refreshView();
	}
	
	/** Tracking */
	final void sendTrackingEvent() {
		
		// Tagging
		AnalyticsEventType eventType = AnalyticsEventType.fromValue(getArguments().getString(ARG_EVENT, AnalyticsEventType.UNKNOWN.value()));
		// Missing arguments fall back to position -1 and UNKNOWN event and content types.
		int position = getArguments().getInt(ARG_POSITION, -1);
		AnalyticsContentType contentType = AnalyticsContentType.fromValue(getArguments().getString(ARG_CONTENT_TYPE, AnalyticsContentType.UNKNOWN.value));
		Analytics.trackLive(getActivity(), liveChannel, liveSchedule, eventType, position, contentType);

		Analytics.trackSchedule(getActivity(), liveSchedule);
	}

	/**
	 * Called by SubscriptionChecker when its check ends; the fragment has nothing to do then.
	 */
	@Override
	public final void onCheckCompleted() {}
}
