/*
 * Drives a video-on-demand detail screen that shows either a single movie or a series with seasons
 * and episodes. onCreateView inflates and sizes the layout. registerListeners then joins the event
 * bus, builds a DetailManagerImpl, fetches user rights, takes a snapshot of the download manager's
 * items and asks for the user's resume data. The results come back through many listener
 * callbacks, which store them in shared fields such as userRights, subscriptions, movieTags,
 * resumeDataArray, episodes and selectedEpisode, and push them into the DetailAdapter (action
 * buttons) and the EpisodesAdapter (episode rows). Cast status events and download events rebuild
 * that state, and actions from the adapters go out to dialogs, the download manager,
 * PlaybackStarter or an external view intent.
 */
package com.melvero.mca.go.live.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.activities.BaseActivity;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.common.helpers.detail.DetailCallbacks;
import com.melvero.mca.go.common.detail.callbacks.DetailManager;
import com.melvero.mca.go.common.detail.callbacks.DetailManagerImpl;
import com.melvero.mca.go.common.pin.CheckPinUseCase;
import com.melvero.mca.go.common.pin.CheckPinUserListener;
import com.melvero.mca.go.common.helpers.pin.PinCheckCallback;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.common.device.NetworkUtils;
import com.melvero.mca.go.common.device.TextViewUtils;
import com.melvero.mca.go.common.widgets.decorations.HorizontalSpaceDecoration;
import com.melvero.mca.go.common.widgets.decorations.VerticalSpaceDecoration;
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.go.common.widgets.layouts.LabelDetailLayout;
import com.melvero.mca.go.common.widgets.layouts.PlaybackInfoLayout;
import com.melvero.mca.go.common.widgets.layouts.VoDDetailCoverLayout;
import com.melvero.mca.go.common.widgets.recyclerViews.ButtonsRecyclerView;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorCheckedTextView;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.go.data.downloads.DownloadManager;
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode;
import com.melvero.mca.go.data.downloads.util.DownloadItemActions;
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo;
import com.melvero.mca.go.data.downloads.util.DownloadItemStateKt;
import com.melvero.mca.go.downloads.cover.CoverView;
import com.melvero.mca.go.downloads.cover.DownloadCoverDialogFragment;
import com.melvero.mca.go.downloads.cover.DownloadItemListener;
import com.melvero.mca.go.amazon.AmazonDelegate;
import com.melvero.mca.go.home.adapters.carousels.RecommendationAdapter;
import com.melvero.mca.go.home.recommendations.RecommendationHelper;
import com.melvero.mca.go.home.recommendations.RecommendationType;
import com.melvero.mca.go.actions.DetailAdapter;
import com.melvero.mca.go.actions.DetailButtonType;
import com.melvero.mca.go.live.adapters.EpisodeRightsCallback;
import com.melvero.mca.go.live.adapters.EpisodeRightsLoader;
import com.melvero.mca.go.actions.EpisodesAdapter;
import com.melvero.mca.go.actions.SeasonsAdapter;
import com.melvero.mca.go.live.actions.UpsellingAdapter;
import com.melvero.mca.go.actions.listeners.ItemActionListener;
import com.melvero.mca.go.actions.listeners.SubscriptionListener;
import com.melvero.mca.go.actions.listeners.VodCatalogListener;
import com.melvero.mca.go.live.dialogs.EpisodePurchaseDialog;
import com.melvero.mca.go.subscriptions.PurchaseDialog;
import com.melvero.mca.go.catchup.ExternalCatchupUrlManager;
import com.melvero.mca.go.live.managers.related.TagGenresRequest;
import com.melvero.mca.go.live.managers.related.TagProductHelper;
import com.melvero.mca.go.live.managers.related.listeners.TagProductListener;
import com.melvero.mca.go.live.managers.tags.TagProductRequest;
import com.melvero.mca.go.live.managers.tags.UnTagProductRequest;
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.go.eventbus.dispatchers.PlaybackStarter;
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler;
import com.melvero.mca.go.navigation.events.LoginEvent;
import com.melvero.mca.go.player.events.cast.ApplicationDisconnectedEvent;
import com.melvero.mca.go.player.events.cast.OnCastBufferingEvent;
import com.melvero.mca.go.player.events.cast.status.OnCastIdleEvent;
import com.melvero.mca.go.player.events.cast.OnCastPausedEvent;
import com.melvero.mca.go.player.events.cast.OnCastPlayingEvent;
import com.melvero.mca.go.player.events.cast.OnCastReadyEvent;
import com.melvero.mca.go.player.helpers.PlayerDialogs;
import com.melvero.mca.go.player.resume.ResumeDataManager;
import com.melvero.mca.go.player.security.DeviceSecurityStatus;
import com.melvero.mca.go.usercontent.AppListeners;
import com.melvero.mca.go.usercontent.UserContentManager;
import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener;
import com.melvero.mca.go.share.ShareHelper;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.go.utils.ServiceLocator;
import com.melvero.mca.go.utils.DateUtilsKt;
import com.melvero.mca.go.utils.AppUtilsKt;
import com.melvero.mca.go.utils.UrlUtils;
import com.melvero.mca.go.utils.TextFormatter;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.cache.UserRightsCache;
import com.melvero.mca.gvpclient.model.AgeRating;
import com.melvero.mca.gvpclient.model.CurrentEpisode;
import com.melvero.mca.gvpclient.model.Genre;
import com.melvero.mca.gvpclient.model.MovieTag;
import com.melvero.mca.gvpclient.model.PricingModel;
import com.melvero.mca.gvpclient.model.ResumeData;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.interfaces.CoverItem;
import com.melvero.mca.gvpclient.model.interfaces.LandscapeCoverItem;
import com.melvero.mca.gvpclient.model.interfaces.VoDItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasContentType;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.gvpclient.model.type.PaymentType;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.TagType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ec.movistar.go.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is passed as the listener to the adapters, managers, dialogs and requests it
 * creates, so each interface below is one route by which results or user actions come back into
 * the shared fields.
 */
public class VodDetailFragment extends BaseDetailFragment implements DetailCallbacks, DownloadItemListener,
        ItemActionListener, VodCatalogListener, SubscriptionListener, TagProductListener, UserResumeDataListener {

    static final String TAG = "ai";

    // Parameters
    long detailId;
    /**
     * Read from the "trackID" argument in onCreate and passed on unchanged to PlaybackStarter and
     * to each new DownloadItemInfo in startDownload.
     */
    String trackId;
    /**
     * Read from the "uxReference" argument and forwarded next to trackId, with the same two uses.
     */
    String uxReference;

    // UI
    private int screenWidth;
    /**
     * Cover height for a 1.78 aspect ratio, so a 1080 px wide screen gives (int) (1080 / 1.78) =
     * 606.
     */
    private int coverHeight;
    /**
     * Width of one upselling card: 38% of the screen on tablets and 82% on phones.
     */
    private int upsellingItemWidth;
    /**
     * Half of padding_detail. It is used as the gap between upselling cards.
     */
    private int upsellingSpacing;
    boolean isTablet;
    private VoDDetailCoverLayout coverLayout;
    private LabelDetailLayout rentedLabel;
    private LabelDetailLayout expirationDateLabel;
    /**
     * Shows download errors. showDownloadError and updateDownloadStatus set it, and passing null
     * to setWarning clears it.
     */
    private LabelDetailLayout d2pErrorLabel;
    private LabelDetailLayout chromecastLabel;
    private LabelDetailLayout upsellingLabel;
    private LabelDetailLayout upsellingSecondLabel;
    ButtonsRecyclerView buttonsRecyclerView;
    private RecyclerView episodesRecyclerView;
    PlaybackInfoLayout playbackInfoLayout;
    private LinearLayout subscriptionsLayout;
    private RecyclerView subscriptionsRecyclerView;
    View seriesErrorView;
    View pageErrorView;
    DecoratorCheckedTextView playbackInfoLink;
    private Spinner seasonsSpinner;
    private FrameLayout relatedContainer;

    /**
     * Created in registerListeners. loadContent and loadSeason call through it, so they must not
     * run before that.
     */
    DetailManager detailManager;
    private RecommendationHelper recommendationHelper;
    private RecommendationAdapter recommendationAdapter;

    // Adapters
    EpisodesAdapter episodesAdapter;
    SeasonsAdapter seasonsAdapter;
    DetailAdapter detailAdapter;

    // Data
    ItaasVodCatalogItem x;
    /**
     * Media type from the last startPlayback call. The LoginEvent handler reuses it when it
     * replays that playback.
     */
    private MediaType mediaType;
    /**
     * Item chosen by the last startPlayback call, with the downloaded copy preferred. It stays set
     * so that a successful login can start it again.
     */
    private VodPlayableItem playableItem;
    /**
     * Null until rights arrive. Both updateButtons overloads return early while it is null, so no
     * buttons are built before then.
     */
    List<UserRight> userRights;
    List<Subscription> subscriptions;
    List<MovieTag> movieTags;
    /**
     * Snapshot of the download manager's items. It is assigned only in registerListeners and
     * scanned by getPlayableById.
     */
    private List<VodPlayableItem> playableItems;
    /**
     * Resume positions keyed by item id. It is set by the resume-data callbacks and replaced with
     * an empty array when loading fails.
     */
    LongSparseArray<ResumeData> resumeDataArray;
    /**
     * Private copy of the loaded season's episodes. Download events change each entry's
     * downloadItemInfo in place, and loadUserRights sets the field back to null.
     */
    private List<D2PItaasEpisode> episodes;
    /**
     * Episode whose buttons are shown. onEpisodesLoaded sets it only while it is null, so later
     * season loads keep the earlier choice until loadUserRights clears it.
     */
    private D2PItaasEpisode selectedEpisode;

    /**
     * Set while a download cover dialog is open. onDownloadRequested opens a new one only when
     * this is null, which prevents two stacked dialogs.
     */
    private CoverView coverView;

    /**
     * The bundle keys "id", "trackID" and "uxReference" must match the keys onCreate reads back,
     * or the values come back as their defaults.
     */
    public static VodDetailFragment newInstance(long idDetail, String trackId, String uxReference) {

        VodDetailFragment newFragment = new VodDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("id", idDetail);
        arguments.putString("trackID", trackId);
        arguments.putString("uxReference", uxReference);
        newFragment.setArguments(arguments);

        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the recommendation helper here because onCreateView already needs it to build
        // the related-content carousel.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        recommendationHelper = new RecommendationHelper(getActivity());

        // A missing argument gives null for both strings and -1 for the detail id.
        trackId = getArguments().getString("trackID", null);
        uxReference = getArguments().getString("uxReference", null);
        detailId = getArguments().getLong("id", -1);

        String message = "[onCreate]: trackId[" + trackId + "] uxReference[" + uxReference + "]";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Root View
        View rootView = inflater.inflate(R.layout.fragment_detail_vod, container, false);

        // Tablet mode
        isTablet = DeviceUtils.isTablet(getActivity());

        // Screen size
        screenWidth = DeviceUtils.getScreenWidth(getActivity());
        // Same 1.78 ratio used by loadCover, so the cover fills the full width at a fixed aspect
        // ratio.
        coverHeight = (int) (screenWidth / 1.78);

        // Spacing
        upsellingSpacing = getResources().getDimensionPixelSize(R.dimen.padding_detail) / 2;

        // For example, a 2000 px tablet gives (int) (2000 * 0.38) = 760 per card, and a 1080 px
        // phone gives (int) (1080 * 0.82) = 885, so one card plus part of the next shows on a
        // phone.
        if (isTablet) {
            upsellingItemWidth = (int) (screenWidth * 0.38);
        } else {
            upsellingItemWidth = (int) (screenWidth * 0.82);
        }

        // Cover
        coverLayout = rootView.findViewById(R.id.widget_cover_vod_detail);
        // Sizes the cover before any data arrives, so the layout does not jump when onItemLoaded
        // fills it.
        coverLayout.setSize(screenWidth, coverHeight);

        // Info Container
        View infoContainer = rootView.findViewById(R.id.container_info_vod_detail);
        // When the inflated view has no layout params yet, new ones are created with the screen
        // width and wrap_content height. Otherwise only the width of the existing params is
        // changed.
        ViewGroup.LayoutParams lp = infoContainer.getLayoutParams();
        if (lp != null) {
            lp.width = screenWidth;
        } else {
            infoContainer.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Label: Rented TVOD Detail
        rentedLabel = rootView.findViewById(R.id.rented_vod_detail);
        rentedLabel.setSize(screenWidth);
        // Every label, the spinner and the episode list start hidden. Later callbacks make each
        // one visible only when it has content.
        rentedLabel.setVisibility(View.GONE);

        expirationDateLabel = rootView.findViewById(R.id.label_expiration_date_vod_detail);
        expirationDateLabel.setSize(screenWidth);
        expirationDateLabel.setVisibility(View.GONE);

        // Label: Error D2P TVOD Detail
        d2pErrorLabel = rootView.findViewById(R.id.label_d2p_error_vod_detail);
        d2pErrorLabel.setSize(screenWidth);
        d2pErrorLabel.setVisibility(View.GONE);

        // Label: Chromecast Detail
        chromecastLabel = rootView.findViewById(R.id.label_chromecast_vod_detail);
        chromecastLabel.setSize(screenWidth);
        chromecastLabel.setVisibility(View.GONE);

        // Label: UpSelling Detail
        upsellingLabel = rootView.findViewById(R.id.label_upselling_vod_detail);
        upsellingLabel.setSize(screenWidth);
        upsellingLabel.setVisibility(View.GONE);

        upsellingSecondLabel = rootView.findViewById(R.id.label_upselling_second_vod_detail);
        upsellingSecondLabel.setSize(screenWidth);
        upsellingSecondLabel.setVisibility(View.GONE);

        // Playback Quality Info
        playbackInfoLayout = rootView.findViewById(R.id.widget_playback_info_vod_detail);
        playbackInfoLayout.setVisibility(View.GONE);

        playbackInfoLink = rootView.findViewById(R.id.link_playback_info_serie_detail);
        playbackInfoLink.setVisibility(View.GONE);

        // Series -> Seasons
        seasonsSpinner = rootView.findViewById(R.id.seasons_spinner_vod_detail);
        seasonsSpinner.setVisibility(View.GONE);

        // Series -> Episodes
        episodesRecyclerView = rootView.findViewById(R.id.episodes_recyclerView);
        // Turns off nested scrolling and declares a fixed size for the episode list. A
        // LinearLayoutManager lays the rows out vertically.
        episodesRecyclerView.setNestedScrollingEnabled(false);
        episodesRecyclerView.setHasFixedSize(true);
        episodesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_detail);
        // Space between rows is a third of padding_detail, for example 48 px padding gives 16 px.
        episodesRecyclerView.addItemDecoration(new VerticalSpaceDecoration(padding / 3));
        episodesAdapter = new EpisodesAdapter(getActivity(), this);
        episodesRecyclerView.setAdapter(episodesAdapter);
        // No item animator, so the payload updates from handleDownloadEvents and
        // updateEpisodeDownloadButton redraw rows without the change animation.
        episodesRecyclerView.setItemAnimator(null);
        episodesRecyclerView.setVisibility(View.GONE);

        // Subscriptions (Upselling)
        subscriptionsLayout = rootView.findViewById(R.id.linearlayout_subscriptions_detail);
        subscriptionsLayout.setVisibility(View.GONE);

        subscriptionsRecyclerView = rootView.findViewById(R.id.subscriptions_detail);
        // The decoration is added once here. onSubscriptionsReceived replaces the layout manager
        // and adapter on each call but never adds another decoration, so the gaps do not stack.
        subscriptionsRecyclerView.addItemDecoration(new HorizontalSpaceDecoration(upsellingSpacing));

        // Buttons
        buttonsRecyclerView = rootView.findViewById(R.id.buttons_vod_detail);

        // On tablets the button row is inset by padding on both sides, for example 2000 - 2 * 48 =
        // 1904 px, and gets bottom padding.
        if (isTablet) {
            buttonsRecyclerView.setWidth(screenWidth - 2 * padding);
            buttonsRecyclerView.setPadding(0, 0, 0, padding);
        }

        // The fragment is passed twice because it serves as both listener types the DetailAdapter
        // takes.
        detailAdapter = new DetailAdapter(getActivity(), this, this);
        buttonsRecyclerView.setAdapter(detailAdapter);
        buttonsRecyclerView.setItemAnimator(null);

        // Related content housing
        relatedContainer = rootView.findViewById(R.id.related_contents);
        // The related-content carousel is built and attached once. onRelatedContentLoaded and
        // hideRelatedContent only swap its items and toggle the container.
        View recommendation = recommendationHelper.createView(RecommendationType.RELATED_CONTENT);
        PayTVConfiguration.getInstance();
        recommendationAdapter = new RecommendationAdapter(getActivity(), recommendationHelper.itemSize, PayTVConfiguration.getDefaultLanguage(), AnalyticsEventType.BROWSE_DETAIL_RECOMMENDATION);
        recommendationHelper.setupView(recommendation, recommendationAdapter, AnalyticsEventType.BROWSE_DETAIL_RECOMMENDATION_SWIPE);
        relatedContainer.addView(recommendation);

        // Error view
        seriesErrorView = rootView.findViewById(R.id.widget_detail_error_series);
        seriesErrorView.setVisibility(View.GONE);
        DecoratorTextView link = rootView.findViewById(R.id.link_error_series);
        // Both error links get listeners that hold this fragment.
        link.setOnClickListener(new SeriesErrorLinkListener(this));

        pageErrorView = rootView.findViewById(R.id.widget_detail_error_page);
        pageErrorView.setVisibility(View.GONE);
        DecoratorTextView linkPageError = rootView.findViewById(R.id.link_error_page);
        linkPageError.setOnClickListener(new PageErrorLinkListener(this));

        // Return the Root View
        return rootView;
    }


    /**
     * Clearing the current item, the selected episode and the episode list makes the next
     * onItemLoaded take its first-load branch. It also lets onEpisodesLoaded pick a new selected
     * episode. The fetch then reports back through UserRightsCallback.
     */
    void loadUserRights(boolean includeAnonymous) {
        String message = "[init]: " + detailId;

        // Clear Data
        x = null;
        selectedEpisode = null;
        episodes = null;

        // Load User Rights
        UserRightsCache.fetchUserRights(getActivity(), new UserRightsCallback(this), includeAnonymous);
    }

    /**
     * Builds a fresh VodPlayableItem from the catalog item and rights on each call, so the
     * availability label reflects the latest rights.
     */
    private void showAvailabilityInfo(ItaasVodCatalogItem catalogItem, List<UserRight> userRights) {
        VodPlayableItem playableItem = VodPlayableItem.fromVodCatalogItem(catalogItem, userRights);
        expirationDateLabel.setAvailabilityInfo(playableItem);
    }

    /**
     * Null-safe: a null item counts as not a movie, so callers that do not check x first take
     * their series path.
     */
    private static boolean isMovie(ItaasVodCatalogItem catalogItem) {
        return catalogItem != null && catalogItem.getMovieType() == MovieType.MOVIE;
    }

    /**
     * Resets the selection to the first row, then moves it to the row whose episode id equals the
     * current episode's id. For example, with episode ids 10, 11 and 12 and a current id of 12,
     * the position becomes 2. With no match, or no current episode, it stays at 0.
     */
    private void selectEpisode(CurrentEpisode currentEpisode) {
        if (episodesAdapter != null) {
            EpisodesAdapter adapter = episodesAdapter;
            if (adapter.episodes != null && !adapter.episodes.isEmpty()) {
                adapter.selectedPosition = 0;
                adapter.lastSelected = null;
                if (currentEpisode != null) {
                    for (int position = 0; position < adapter.episodes.size(); position++) {
                        if (adapter.episodes.get(position).episode.id == currentEpisode.episodeId) {
                            adapter.selectedPosition = position;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Makes the quality panel visible unconditionally. Only the movie branch of onItemLoaded calls
     * it.
     */
    void showPlaybackInfo(ItaasVodCatalogItem catalogItem, List<UserRight> userRights) {
        playbackInfoLayout.setView(catalogItem, userRights);
        playbackInfoLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Returns without touching the bar when there is no item or no resume data. A missing key
     * makes LongSparseArray.get return null, and that null is passed on to setProgressBar.
     */
    private void showResumeProgress(ItaasVodCatalogItem catalogItem, LongSparseArray<ResumeData> resumeDataArray) {
        if (catalogItem == null || resumeDataArray == null || resumeDataArray.size() == 0) {
            return;
        }

        ResumeData resumeData = resumeDataArray.get(catalogItem.id);
        if (playbackInfoLayout != null) {
            playbackInfoLayout.setProgressBar(getActivity(), x, resumeData);
        }
    }


    @Override
    protected final void registerListeners() {
        // Registering an already registered subscriber with EventBus throws, hence the check;
        // unregisterListeners mirrors it on unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Init the CallBacks Manager
        detailManager = new DetailManagerImpl(getActivity(), this);

        // Load User Rights
        loadUserRights(false);

        // Load Downloaded Items
        playableItems = ServiceLocator.getInstance(getActivity()).getDownloadManager().getItems();

        // Listen for the user's resume data
        ResumeDataManager.getUserResumeData(getActivity(), this);
    }


    @Override
    protected final void unregisterListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Stops resume-data delivery so the fragment is not called back after it leaves.
        ResumeDataManager.unregisterUserResumeDataListener(this);
    }


    /**
     * Two steps. The first copies each downloaded item's downloadItemInfo onto the matching entry
     * of this.episodes; note it uses the field rather than the parameter. The second hands copies
     * of the lists to the episodes adapter. With rights present and at least one episode, the
     * per-episode rights are recomputed in the background through EpisodeRightsLoader and
     * EpisodeRightsCallback. Otherwise the adapter is told to redraw at once.
     */
    private void updateModel(List<D2PItaasEpisode> episodes,
                             List<UserRight> userRights, LongSparseArray<ResumeData> resumeDataArray,
                             List<MovieTag> movieTags) {

        if (episodesAdapter != null) {
            if (playableItems != null && this.episodes != null) {
                for (VodPlayableItem playableItem : playableItems) {
                    // Update Episode downloadItemInfo
                    for (D2PItaasEpisode episode : this.episodes) {
                        if (playableItem.getId() == episode.episode.getId()) {
                            episode.downloadItemInfo = playableItem.downloadItemInfo;
                            // Each downloaded item updates at most one episode, the first whose id
                            // matches.
                            break;
                        }
                    }
                }
            }

            EpisodesAdapter adapter = episodesAdapter;
            if (episodes != null) {
                int rightsCount = userRights != null ? userRights.size() : 0;
                String message = "[updateModel]: list[" + episodes.size() + "] userRights[" + rightsCount + "]";
                adapter.episodes = new ArrayList<>(episodes);
                adapter.userRights = userRights == null ? null : new ArrayList<>(userRights);
                adapter.movieTags = movieTags != null ? new ArrayList<>(movieTags) : null;
                // Null resume data is replaced by an empty array, so the adapter is never given
                // null here.
                adapter.resumeDataArray = resumeDataArray == null ? new LongSparseArray<>() : resumeDataArray;
                if (userRights != null && !adapter.episodes.isEmpty()) {
                    // A new, empty rights map is set before the background load starts, so rights
                    // from a previous season are not shown for the new list.
                    adapter.episodeRights = new LongSparseArray<>();
                    GvpClient.runInBackground(new EpisodeRightsLoader(adapter), new EpisodeRightsCallback(adapter));
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Detail manager callbacks
     */

    @Override
    public final void onEpisodesLoaded(List<D2PItaasEpisode> episodes,
                                       CurrentEpisode episode, ItaasSeason relevantSeason) {

        // Copies the list so that later changes to episode download info do not touch the caller's
        // list.
        this.episodes = new ArrayList<>(episodes);

        // Update Episodes & Seasons Info
        updateModel(this.episodes, userRights, resumeDataArray, movieTags);

        // An empty season leaves the spinner and list as they were and skips selection, buttons
        // and download status.
        if (!this.episodes.isEmpty()) {
            seasonsSpinner.setVisibility(View.VISIBLE);
            episodesRecyclerView.setVisibility(View.VISIBLE);

            // Moves the adapter selection to the current episode, or to the first row when there
            // is none.
            selectEpisode(episode);

            // Only the first load after loadUserRights (selectedEpisode null) picks the selected
            // episode and builds the series buttons. Switching seasons later keeps the earlier
            // selected episode and its buttons.
            if (selectedEpisode == null) {
                EpisodesAdapter adapter = episodesAdapter;
                selectedEpisode = adapter.episodes != null && !adapter.episodes.isEmpty()
                        ? adapter.episodes.get(adapter.selectedPosition) : null;

                // Update Play button
                DownloadItemInfo downloadItemInfo = getEpisodeDownloadInfo(selectedEpisode);
                updateButtons(x, selectedEpisode, userRights,
                        subscriptions, movieTags, downloadItemInfo);
            }

            // Recomputes the season download error from the episodes, which now carry download
            // info.
            updateDownloadStatus();

            // Select the first button for the relevant season
            if (detailAdapter != null && relevantSeason != null) {
                // When the manager reports a relevant season, the adapter receives that season and
                // a RelevantEpisodeListener as its pricing filter. The buttons are then reapplied:
                // the first button if it is enabled, otherwise none.
                DetailAdapter adapter = detailAdapter;
                RelevantEpisodeListener listener = new RelevantEpisodeListener(this);
                if (adapter.buttons != null && !adapter.buttons.isEmpty()) {
                    adapter.season = relevantSeason;
                    adapter.pricingFilter = listener;
                    DetailButtonType button = adapter.buttons.get(0);
                    if (DetailButtonType.isEnabled(button)) {
                        adapter.setButtons(button);
                    } else {
                        adapter.setButtons((DetailButtonType) null);
                    }
                }
            }
        }
    }


    @Override
    public final void onRelatedContentLoaded(List<ItaasVodCatalogItem> channels) {
        // An empty result hides the whole carousel. A non-empty one also passes the current
        // subscriptions so the cards can use them.
        if (channels.isEmpty()) {
            relatedContainer.setVisibility(View.GONE);
        } else {
            relatedContainer.setVisibility(View.VISIBLE);
            recommendationAdapter.setItems(channels);
            recommendationAdapter.setSubscriptions(subscriptions);
        }
    }


    @Override
    public final void hideRelatedContent() {
        relatedContainer.setVisibility(View.GONE);
    }


    /**
     * DetailCallbacks callbacks
     */

    @Override
    public final void onEpisodeSelected(ItaasEpisode episode) {
        String message = "[onExternalCatchupEpisode]: " + episode.title;
        // The episode is passed on as a catalog item, so it follows the same external catch-up URL
        // lookup as any other item.
        onVodItemPlayed((ItaasVodCatalogItem) episode);
    }


    @Override
    public final void onPurchaseEpisode(ItaasEpisode episode) {
        String message = "[onPurchaseEpisode]: " + episode.title;
        // TVOD episodes go to the episode purchase dialog, which needs seasonsAdapter from
        // onSeasonsLoaded to find the episode's season.
        if (episode.getCommercializationType() == CommercializationType.TVOD) {
            showEpisodePurchase(episode);
        } else {
            // Not a rental: the series' subscriptions, as its subscribe button offers them.
            onSubscriptionsLoaded(detailAdapter.subscriptions);
        }
    }


    @Override
    public final void onShare(ItaasVodCatalogItem catalogItem) {
        if (getActivity() == null || catalogItem == null) {
            return;
        }

        // Returns silently when detached or when there is nothing to share.
        ShareHelper.share(getActivity(), catalogItem);
    }


    @Override
    public final void onItemSelected(VodPlayableItem item) {
        if (item == null) {
            return;
        }

        // Plain item selections play as MOVIE, the same as onMovieSelected.
        startPlayback(item, MediaType.MOVIE);
    }


    @Override
    public final void onMovieSelected(VodPlayableItem item) {
        if (item == null) {
            return;
        }

        startPlayback(item, MediaType.MOVIE);
    }


    @Override
    public final void onTrailerSelected(VodPlayableItem item) {
        if (item == null) {
            return;
        }

        // Trailers use the same lookup for a downloaded copy and the same login replay, but with
        // MediaType.TRAILER.
        startPlayback(item, MediaType.TRAILER);
    }


    @Override
    public final void onTagItemSelected(TagType tagType, ItaasVodCatalogItem catalogItem) {
        String message = "[onTagProduct]: tagType-" + tagType + " id-" + catalogItem.id;

        if (getActivity() == null || catalogItem == null) {
            return;
        }

        // Proceed on tagProduct request
        UserContentManager tagManager = UserContentManager.INSTANCE;
        FragmentActivity activity = getActivity();
        // A tag request always carries tagged = true. Removing a tag goes through
        // UnTagProductRequest in onTagVodSelected.
        Boolean tagged = true;
        TagProductCallback callback = new TagProductCallback(this);
        long id = catalogItem.id;
        // The product type is derived from the catalog item's movie type, so movies and series are
        // tagged under different product types.
        ProductType productType = ProductType.fromMovieType(catalogItem.getMovieType());
        String requestMessage = "[tagProduct] tag movie as " + tagType.name() + ": " + tagged.toString();
        // The request runs inside a GvpClient session, and TagProductCallback receives the result.
        GvpClient.requestSession(activity, new TagProductRequest(tagManager, callback, tagType, id, productType, tagged));
    }


    @Override
    public final void onTagVodSelected(TagType tagType, ItaasVodCatalogItem catalogItem) {
        String message = "[onUnTagProduct]: tagType-" + tagType + " id-" + catalogItem.id;

        if (getActivity() == null || catalogItem == null) {
            return;
        }

        // Proceed on unTagProduct request
        UserContentManager tagManager = UserContentManager.INSTANCE;
        FragmentActivity activity = getActivity();
        UnTagProductCallback callback = new UnTagProductCallback(this);
        long id = catalogItem.id;
        ProductType productType = ProductType.fromMovieType(catalogItem.getMovieType());
        // Mirrors onTagItemSelected but sends UnTagProductRequest, which carries no tagged flag.
        GvpClient.requestSession(activity, new UnTagProductRequest(tagManager, callback, tagType, id, productType));
    }


    @Override
    public final void onEpisodePlayed(ItaasEpisode item) {
        // Selecting a pay episode opens its purchase dialog instead of starting playback.
        showEpisodePurchase(item);
    }


    @Override
    public final void onPricingSelected(PricingModel pricing, PaymentType paymentType) {
        if (getActivity() == null) {
            return;
        }

        // getView() is cast to FrameLayout, so the root of fragment_detail_vod must be a
        // FrameLayout for the dialog to attach.
        PurchaseDialog purchaseDialog = new PurchaseDialog(getActivity(), (FrameLayout) getView());
        purchaseDialog.setListener(new PurchaseListener(this));

        // Uses x, so a pricing choice can only be handled once onItemLoaded has stored an item.
        Analytics.trackPurchaseEnter(getContext(),
                x.getId(),
                x.getCatalogItemType(),
                pricing,
                AnalyticsEventType.BROWSE_PURCHASE_MOVIE_ENTER);

        // The product type comes from the item's movie type, the same mapping the tag requests
        // use.
        ProductType type = ProductType.fromMovieType(x.getMovieType());
        purchaseDialog.show(x, pricing, paymentType, type, pricing);
    }


    @Override
    public final void onSubscriptionsLoaded(List<ItaasSubscription> subscriptions) {
        if (getActivity() == null) {
            return;
        }

        // Null or empty does nothing. Exactly one subscription goes straight to the tracker
        // without a dialog, and two or more open a choice dialog.
        if (subscriptions != null && !subscriptions.isEmpty()) {
            if (subscriptions.size() == 1) {
                ContentTracker.showSubscription(subscriptions.get(0).id);
            } else {
                AlertDialog subscriptionsChoiceDialog = PlayerDialogs.showSubscriptionsChoiceDialog(getActivity(), subscriptions);
                // create() must run before findViewById and getButton, because an AlertDialog
                // builds its views and buttons only when it is created.
                subscriptionsChoiceDialog.create();

                RadioGroup radioGroup = (RadioGroup) subscriptionsChoiceDialog.findViewById(R.id.radiogroup_dialog_subscriptions_choice_options);

                View okButton = subscriptionsChoiceDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Replacing the positive button's own click listener overrides AlertDialog's
                // default handling. SubscriptionChoiceClickListener receives the radio group and
                // the dialog so it can read the choice.
                okButton.setOnClickListener(new SubscriptionChoiceClickListener(this, radioGroup, subscriptionsChoiceDialog));

                subscriptionsChoiceDialog.show();
            }
        }
    }


    @Override
    public final void onVodItemPlayed(ItaasVodCatalogItem vodCatalogItem) {
        if (vodCatalogItem == null) {
            return;
        }

        // The URL is looked up by pid, and ExternalCatchupCallback receives the item as well, so
        // it can open it with the URL once it arrives.
        ExternalCatchupUrlManager.INSTANCE.getExternalCatchupUrl(vodCatalogItem.pid, new ExternalCatchupCallback(this, vodCatalogItem));
    }


    @Override
    public final void onVodItemShown(ItaasVodCatalogItem vodCatalogItem) {
        String message = "onAmazonClicked: " + vodCatalogItem.id;

        // Same pid lookup as onVodItemPlayed, but the result goes to AmazonUrlCallback, which
        // holds no item.
        ExternalCatchupUrlManager.INSTANCE.getExternalCatchupUrl(vodCatalogItem.pid, new AmazonUrlCallback(this));
    }


    private void startPlayback(VodPlayableItem item, MediaType mediaType) {
        // Stores the request before anything else, so the LoginEvent handler can replay exactly
        // this media type and item.
        this.mediaType = mediaType;

        // Load Downloaded Item if exists
        VodPlayableItem downloadedItem = getPlayableById(item.itemId);
        // Prefers the downloaded copy with the same item id, so a downloaded title plays from
        // local storage.
        playableItem = (downloadedItem != null) ? downloadedItem : item;

        // Analytics event
        Analytics.trackPlay(getActivity(), item);

        // Network catch-up items only request a reminder through ReminderScheduler. Every other
        // type is handed to PlaybackStarter.
        if (item.commercializationType == CommercializationType.NETWORK_CATCHUP) {
            ReminderScheduler.requestReminder();
        } else {
            String message = "[play] content [" + item + "]";
            PlaybackStarter.startPlayback(playableItem, mediaType, trackId, uxReference, AnalyticsEventType.UNKNOWN);
        }
    }


    /**
     * Movie overload. It returns until the adapter, the item and the rights all exist, so the
     * buttons appear only once the rights have arrived.
     */
    private void updateButtons(ItaasVodCatalogItem catalogItem,
                               List<UserRight> userRights, List<? extends Subscription> subscriptions,
                               List<MovieTag> movieTags, DownloadItemInfo downloadItemInfo) {

        if (detailAdapter == null || catalogItem == null || userRights == null) {
            return;
        }

        detailAdapter.loadCatalogItem(catalogItem, userRights, subscriptions, movieTags, new MovieButtonsListener(this), downloadItemInfo);
    }


    /**
     * Series overload. The guard checks the episode, not the catalog item, so buttons for a series
     * wait for a selected episode.
     */
    private void updateButtons(ItaasVodCatalogItem catalogItem, D2PItaasEpisode relevantEpisode,
                               List<UserRight> userRights, List<? extends Subscription> subscriptions,
                               List<MovieTag> movieTags, DownloadItemInfo downloadItemInfo) {

        if (detailAdapter == null || relevantEpisode == null || userRights == null) {
            return;
        }

        String message = "[updateSeriesButtons]: relevantEpisode: " +
                "seasonNumber-" + relevantEpisode.episode.seasonNumber + " " +
                "episodeNumber-" + relevantEpisode.episode.episodeNumber;

        detailAdapter.loadCatalogEpisode(catalogItem, relevantEpisode, userRights,
                subscriptions, movieTags, new SeriesButtonsListener(this), downloadItemInfo);
    }


    /**
     * Does nothing when detached, when the episode is null, or when the episode's season id is not
     * among the seasons loaded into seasonsAdapter.
     */
    private void showEpisodePurchase(ItaasEpisode episode) {
        if (getActivity() == null || episode == null) {
            return;
        }

        // Cross with the present seasons
        ItaasSeason season = seasonsAdapter.getSeasonById(episode.seasonId);
        if (season == null) {
            return;
        }

        // Purchase the Episode

        EpisodePurchaseDialog purchaseDialog = new EpisodePurchaseDialog(getActivity(), (FrameLayout) getView());
        purchaseDialog.setListener(new EpisodePurchaseListener(this));
        purchaseDialog.show(season, episode);
    }


    @Override
    public final void onBlockTvod() {
        // The three label calls below report blocked, unavailable-to-buy and unavailable-to-play
        // states for rentals on the same rented label.
        rentedLabel.setBlockTVOD();
    }


    @Override
    public final void onPurchaseNotAvailable() {
        rentedLabel.setPurchaseNotAvailable();
    }


    @Override
    public final void onPlaybackNotAvailable() {
        rentedLabel.setPlaybackNotAvailable();
    }


    @Override
    public final void updateChromecastInfo(VodPlayableItem playableItem, boolean isImportant, boolean isRecommended, boolean showMessage, boolean hideSeries) {
        if (showMessage) {
            // Three cases: show the cast message, warn that the content is not available for cast,
            // or clear the cast label. Only the first and third cases reach the final line that
            // hides the rented label.
            chromecastLabel.setChromeCastInfo(playableItem, hideSeries);

        } else if (isRecommended && !isImportant) {
            rentedLabel.setContentNotAvailableForCC();
            chromecastLabel.setVisibility(View.GONE);

            // The early return keeps the rented label visible with its not-available-for-cast
            // text.
            return;

        } else {
            // Movies, and series when hideSeries is set, never show episode cast info.
            if (hideSeries || playableItem.movieType == MovieType.MOVIE) {
                hideChromecast();

            } else {
                // Check if there is an episode playing in CC and show it's info
                boolean episodeShown = false;
                // peekInstance may return null, and the check below guards against that as well as
                // against having no episodes or no connection.
                CastManager castManager = CastManager.peekInstance();

                if (episodes != null && !episodes.isEmpty() && castManager != null && castManager.isCastConnected()) {
                    for (D2PItaasEpisode episode : episodes) {
                        // The first episode playing on the connected cast device is shown. The
                        // loop stops there, so at most one episode's info appears.
                        if (castManager.isPlayingMedia(episode.episode.id, MediaType.MOVIE)) {
                            VodPlayableItem vodPlayableItem = VodPlayableItem.fromVodCatalogItem(episode.episode, userRights);
                            chromecastLabel.setChromeCastInfo(vodPlayableItem, false);

                            episodeShown = true;
                            break;
                        }
                    }
                }

                if (!episodeShown) {
                    hideChromecast();
                }
            }
        }

        // Reached from the message branch and from the hide branch, so the cast label and the
        // rented label never show together through these paths.
        rentedLabel.setVisibility(View.GONE);
    }


    @Override
    public final void onSubscriptionsReceived(List<ItaasSubscription> subscriptions) {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            String message = "[updateUpsellingView]: " + subscriptions;
            if (getActivity() != null) {
                // A new horizontal layout manager and a new adapter are set on each call, so a
                // repeated delivery replaces the previous cards instead of adding to them.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                subscriptionsRecyclerView.setLayoutManager(layoutManager);

                UpsellingAdapter upsellingAdapter = new UpsellingAdapter(getActivity(), upsellingItemWidth);
                subscriptionsRecyclerView.setAdapter(upsellingAdapter);

                // Existing scroll listeners are cleared first, so only one
                // UpsellingScrollListener, tied to the current adapter, stays attached.
                subscriptionsRecyclerView.clearOnScrollListeners();
                subscriptionsRecyclerView.addOnScrollListener(new UpsellingScrollListener(this, upsellingAdapter));

                upsellingAdapter.setSubscriptions(subscriptions);

                subscriptionsLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // With no subscriptions, the upselling label shows the under-subscription text instead
            // of the card list.
            upsellingLabel.setUpsellingUnderSubscriptionLabel();
        }

        // Runs in both cases, including for a null or empty list.
        upsellingSecondLabel.setUpsellingInfo(subscriptions);

        // Clear the download error
        showDownloadError(null, true, -1);
    }


    private void hideChromecast() {
        if (chromecastLabel != null) {
            chromecastLabel.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus callbacks
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        String message = "[onEvent]: " + event;

        // A successful login replays the last playback request stored by startPlayback. With no
        // stored item, nothing happens.
        if (event.success) {
            if (playableItem != null) {
                PlaybackStarter.startPlayback(playableItem, mediaType, trackId, uxReference, AnalyticsEventType.UNKNOWN);
            }
        } else {
            if (getActivity() == null) {
                return;
            }

            // A failed login shows the generic error, but only while the fragment is attached.
            DialogUtils.showGenericError(getActivity());
        }
    }


    /**
     * Every cast state event (ready, playing, buffering, paused, idle, disconnected) rebuilds the
     * buttons and the episode list the same way through refreshDetail. MAIN delivers them on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastReadyEvent(OnCastReadyEvent event) {
        String message = "[onCastReadyEvent]: " + event;

        refreshDetail();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastPlaying(OnCastPlayingEvent event) {
        String message = "[onCastPlaying]: " + event;

        refreshDetail();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastBuffering(OnCastBufferingEvent event) {
        String message = "[onCastBuffering]: " + event;

        refreshDetail();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastPaused(OnCastPausedEvent event) {
        String message = "[onCastPaused]: " + event;

        refreshDetail();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastIdle(OnCastIdleEvent event) {
        String message = "[onCastIdle]: " + event;

        refreshDetail();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastDisconnect(ApplicationDisconnectedEvent event) {
        String message = "[onCastDisconnect]: " + event;

        refreshDetail();
    }


	/*
     * EventBus for D2P
	 */

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void receiveD2PItem(VodPlayableItem downloadedItem) {
        String message = "[receiveD2PItem]: receiveD2PItem: " + downloadedItem.title;

        // Downloads for a movie update only the main button. For any other case, including no item
        // loaded yet, the episode path runs.
        if (isMovie(x)) {
            updateMovieDownloadButton(downloadedItem);

        } else {
            updateEpisodeDownloadButton(downloadedItem);
        }
    }


    /**
     * MAIN_ORDERED queues the event on the main thread in posting order, so download updates are
     * applied one after another.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void receiveD2PItems(List<VodPlayableItem> downloadedItems) {
        String message = "[receiveD2PItems]: receiveD2PItems: " + downloadedItems.size();

        // The list is taken as the full current set of downloads, so handleDownloadEvents resets
        // any entry that is missing from it.
        handleDownloadEvents(downloadedItems);

        if (coverView != null && !downloadedItems.isEmpty()) {
            for (VodPlayableItem downloadedItem : downloadedItems) {
                // The open cover dialog was shown with the item id as its tag, so the ids are
                // compared as decimal strings; for example, id 4521 matches "4521".
                if (String.valueOf(downloadedItem.getId()).equalsIgnoreCase(coverView.getTagName())) {
                    if (downloadedItem.downloadItemInfo != null) {
                        coverView.updateUI(downloadedItem.downloadItemInfo.state, downloadedItem.downloadItemInfo.progress, false);
                    }

                    break;
                }
            }
        }
    }


    private void refreshDetail() {
        // Does nothing before the first onItemLoaded.
        if (x == null) {
            return;
        }

        // Download Info to be updated
        DownloadItemInfo downloadItemInfo;

        if (isMovie(x)) {
            downloadItemInfo = getMovieDownloadInfo(x);

            // For a movie, only the buttons are rebuilt, using the movie's download info.
            updateButtons(x, userRights, subscriptions, movieTags, downloadItemInfo);

        } else {
            downloadItemInfo = getEpisodeDownloadInfo(selectedEpisode);

            updateButtons(x, selectedEpisode,
                    userRights, subscriptions, movieTags, downloadItemInfo);

            // For a series, the episode rows are also rebuilt, so their rights and download state
            // follow the cast change.
            updateModel(episodes, userRights, resumeDataArray, movieTags);
        }
    }


    /**
     * ResumeData callbacks
     */

    @Override
    public final void onUserResumeDataFailed() {
        // An empty array instead of null lets the episode adapter and showResumeProgress treat a
        // failure as no saved progress.
        resumeDataArray = new LongSparseArray<>();

        // Both resume outcomes then load the user's items, so the tag-dependent buttons are
        // refreshed after either result.
        fetchUserItems();
    }


    @Override
    public final void onUserResumeDataSuccess(LongSparseArray<ResumeData> resumeDataArray) {
        this.resumeDataArray = resumeDataArray;

        fetchUserItems();
    }


    private void fetchUserItems() {
        // UserItemsCallback receives the items. updateUserItemsButtons is the method in this class
        // that takes them.
        UserContentManager.fetch(getActivity(), new UserItemsCallback(this));
    }


    /*
     * Download implementation
	 */

    @Override
    public final void onItemClicked(long id, DownloadItemActions action) {
        // The click comes from the open cover dialog, so the reference is dropped first and a
        // later onDownloadRequested can open a new one.
        coverView = null;

        DownloadManager dm = ServiceLocator.getInstance(getActivity()).getDownloadManager();
        // The actions are Kotlin object singletons, so identity comparison with each INSTANCE
        // picks the action. Pause and resume act on the manager as a whole, while renew, delete
        // and retry take the item id.
        if (action == DownloadItemActions.PAUSE.INSTANCE) {
            dm.pause();

        } else if (action == DownloadItemActions.RESUME.INSTANCE) {
            dm.resume();

        } else if (action == DownloadItemActions.PLAY.INSTANCE) {
            // Plays the downloaded copy found by id, as a MOVIE.
            startPlayback(getPlayableById(id), MediaType.MOVIE);

        } else if (action == DownloadItemActions.RENEW.INSTANCE) {
            dm.renew(id);

        } else if (action == DownloadItemActions.REMOVE.INSTANCE) {
            dm.delete(id);

        } else if (action == DownloadItemActions.RETRY.INSTANCE) {
            dm.retry(id);

        } else if (action == DownloadItemActions.MYDOWNLOADS.INSTANCE && getActivity() != null) {
            ((BaseActivity) getActivity()).selectD2pDrawerItem();
        }
    }


    @Override
    public final void onNoItemClicked() {
        // Only valid while a cover dialog is open, because coverView is dereferenced before it is
        // cleared.
        coverView.dismiss();

        coverView = null;
    }


    @Override
    public final void onPlayRequested(VodPlayableItem item) {
        // Devices that fail the DRM compatibility check get an error dialog with their security
        // status, and no PIN check starts.
        if (!DeviceSecurityChecker.isDrmCompatible(getContext())) {
            DeviceSecurityStatus status = DeviceSecurityChecker.getSecurityStatus(getContext());
            DialogUtils.showDrmError(getContext(), status);

        } else {
            // Si el usuario tiene PIN, tiene que pasar por él
            CheckPinUseCase checkPinUseCase = new CheckPinUseCase(new WeakReference<>(getContext()),
                    new PlaybackPinCallback(this, item));
            // The item's age rating goes to the PIN listener, which decides from it whether the
            // PIN is needed.
            AgeRating ageRating = item.ageRating;
            NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(checkPinUseCase.contextReference.get());
            // Counts as online only when an active network exists and reports itself connected.
            boolean connected = networkInfo != null && networkInfo.isConnected();

            // The PIN is only checked over Wi-Fi or when mobile networks are allowed
            if (connected && (NetworkUtils.isWifi(networkInfo) || PayTVConfiguration.isMobileNetworkAllowed())) {
                // Resets the retry counter so each play request starts with a fresh count of PIN
                // attempts.
                checkPinUseCase.retryCount = 0;
                // The PIN check starts once AppListeners delivers the user to
                // CheckPinUserListener, and the outcome goes to PlaybackPinCallback.
                AppListeners.getInstance(checkPinUseCase.contextReference.get())
                        .addUserListener(new CheckPinUserListener(checkPinUseCase, ageRating));
            } else {
                // When offline or on a disallowed mobile network, the use case's callback gets a
                // connection error instead of a PIN prompt.
                PinCheckCallback callback = checkPinUseCase.callback;
                if (callback != null) {
                    callback.onConnectionError();
                }
            }
        }
    }


    @Override
    public final void onDownloadRequested(VodPlayableItem playableItem) {
        // Ignored while a cover dialog is already open.
        if (coverView == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            DownloadCoverDialogFragment dialog = DownloadCoverDialogFragment.DownloadCoverCompanion.newInstance(playableItem, false);
            // The dialog is shown full screen with the animated style.
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreenWithAnimation);
            // The item id, narrowed to int, is the request code. The same id as a string becomes
            // the dialog's tag, which receiveD2PItems matches against.
            dialog.setTargetFragment(this, (int) playableItem.getId());
            // Stored before the dialog is shown, so a second request that arrives in the meantime
            // is ignored.
            coverView = dialog;

            ((DownloadCoverDialogFragment) coverView).show(ft, String.valueOf(playableItem.getId()));
        }
    }


    private void loadCover(VodPlayableItem item, int size) {
        // The image view is never added to the layout. It is only used to request the cover at the
        // size it will be shown, which loads it ahead of time.
        CoverImageView cover = new CoverImageView(getActivity());

        // Landscape
        if (item.editorialImageUrl != null || item.landscapeImageUrl != null) {
            // A landscape image is loaded at size by size / 1.78, for example 972 by 546.
            cover.loadCover((LandscapeCoverItem) item, size, (int) (size / 1.78));
        }

        // Portrait
        else if (item.coverImageUrl != null) {
            // A portrait image keeps the same height but is 0.68 as wide, so size 972 gives a
            // height of 546 and a width of 371. With no image URL at all, nothing is loaded.
            int height = (int) (size / 1.78);
            cover.loadCover((CoverItem) item, (int) (height * 0.68), height);
        }
    }


    private void handleDownloadEvents(List<VodPlayableItem> downloadedItems) {
        String message = "[handleDownloadEvents]: " + downloadedItems.size();

        if (isMovie(x)) {
            // Movie case: only the movie's own entry in the list matters.
            boolean updated = false;

            // Movie
            for (VodPlayableItem downloadedItem : downloadedItems) {
                if (x.getId() == downloadedItem.getId()) {
                    String updateMessage = "[handleDownloadEvents] Updating Main Item (Movie): " +
                            downloadedItem.title + " " + downloadedItem.downloadItemInfo.state;

                    updateMovieDownloadButton(downloadedItem);

                    updated = true;
                    break;
                }
            }

            // When the movie is not in the list it is no longer downloading, so its play button
            // loses its progress and the download error is cleared. The movie case returns here
            // and skips updateDownloadStatus.
            if (!updated) {
                // The item is no longer downloading, reset the buttons
                detailAdapter.updatePlayProgress((DownloadItemInfo) null);

                showDownloadError(null, true, -1);
            }

            return;
        }

        // Season
        if (episodes != null) {
            // Is there any update on a season episode?
            boolean seasonUpdated = false;

            // Check if there are Downloads for the seasons
            for (D2PItaasEpisode episode : episodes) {
                // Keeps the episode's previous info so the check below can tell a removed download
                // from an episode that never had one.
                DownloadItemInfo downloadItemInfo = episode.downloadItemInfo;
                boolean updated = false;

                // No break here, so with duplicate ids the last matching item's info wins.
                for (VodPlayableItem downloadedItem : downloadedItems) {
                    if (downloadedItem.getId() == episode.episode.getId()) {
                        episode.downloadItemInfo = downloadedItem.downloadItemInfo;
                        updated = true;
                        seasonUpdated = true;
                    }
                }

                if (!updated && downloadItemInfo != null) {
                    // The episode is no longer downloading, reset it
                    episode.downloadItemInfo = null;
                    seasonUpdated = true;
                }
            }

            // Only when something changed does the adapter receive a fresh copy of the list and a
            // payload redraw of every row.
            if (seasonUpdated) {
                EpisodesAdapter adapter = episodesAdapter;
                adapter.episodes = new ArrayList<>(this.episodes);
                // The "PAYLOAD_UPDATE" payload lets the adapter redraw only the download part of
                // each row over the range 0 to size.
                adapter.notifyItemRangeChanged(0, adapter.episodes.size(), "PAYLOAD_UPDATE");
            }
        }

        // Is there a selected episode?
        if (selectedEpisode != null) {
            boolean updated = false;

            for (VodPlayableItem downloadedItem : downloadedItems) {
                if (downloadedItem.getId() == selectedEpisode.episode.getId()) {
                    String updateMessage = "[handleDownloadEvents] Updating Main Item (Episode): " +
                            downloadedItem.title + " " + downloadedItem.downloadItemInfo.state;

                    // The play button follows the selected episode's download progress, or is
                    // reset when that episode is missing from the list.
                    detailAdapter.updatePlayProgress(downloadedItem.downloadItemInfo);
                    updated = true;
                    break;
                }
            }

            if (!updated) {
                // The episode is no longer downloading, reset the button
                detailAdapter.updatePlayProgress((DownloadItemInfo) null);
            }
        }

        // The season error is recomputed from the updated episode infos.
        updateDownloadStatus();
    }


    private void updateMovieDownloadButton(VodPlayableItem downloadedItem) {
        // Update the main item
        if (x.id == downloadedItem.itemId) {
            String message = "[updateDownloadButtonForMovies] Updating Main Item:  " + downloadedItem.title;
            // Only the loaded movie's button shows the progress. The error label is then set from
            // this item's info.
            detailAdapter.updatePlayProgress(downloadedItem.downloadItemInfo);
        }

        showDownloadError(downloadedItem.downloadItemInfo, true, -1);
    }


    private void updateEpisodeDownloadButton(VodPlayableItem downloadedItem) {
        // Update the main item button
        if (selectedEpisode != null && selectedEpisode.episode.id == downloadedItem.itemId) {
            // Only the selected episode drives the play button's progress.
            String message = "[updateDownloadButtonForEpisodes] Updating Main Item: " +
                    downloadedItem.title + " " + downloadedItem.downloadItemInfo.state;

            detailAdapter.updatePlayProgress(downloadedItem.downloadItemInfo);

        } else {
            String message = "[updateDownloadButtonForEpisodes] Not Updating Other Item: " +
                    downloadedItem.title;
        }

        // Update downloadItemInfo of the episodes
        if (episodes != null) {
            for (D2PItaasEpisode episode : episodes) {
                // Update only the item that fired the update
                if (episode.episode.id == downloadedItem.itemId) {
                    String message = "[updateDownloadButtonForEpisodes] Updating Episodes Adapter: " +
                            episode.episode.title + " " + downloadedItem.downloadItemInfo.state;

                    // Changes the shared episode object, so this.episodes and the adapter rows see
                    // the same new info.
                    episode.downloadItemInfo = downloadedItem.downloadItemInfo;

                    EpisodesAdapter adapter = episodesAdapter;
                    // updateModel and handleDownloadEvents fill the adapter's list with copies of
                    // this.episodes that hold the same episode objects, so indexOf finds this
                    // episode.
                    int index = adapter.episodes.indexOf(episode);
                    adapter.episodes.remove(index);
                    adapter.episodes.add(index, episode);
                    // Redraws just that row with the "D2P_UPDATE" payload.
                    adapter.notifyItemChanged(index, "D2P_UPDATE");

                    // Not update next items
                    break;
                }
            }
        }

        updateDownloadStatus();
    }


    private void updateDownloadStatus() {
        if (episodes == null || episodes.isEmpty()) {
            return;
        }

        // Check if there are Downloads for the seasons
        for (D2PItaasEpisode episode : episodes) {
            // The first episode whose download failed or whose licence has expired decides the
            // message. For example, a failed episode of season 3 gives the season error built with
            // 3.
            DownloadItemInfo episodeDownloadItemInfo = episode.downloadItemInfo;

            if (episodeDownloadItemInfo != null && (DownloadItemStateKt.isFailed(episodeDownloadItemInfo.state) || DateUtilsKt.isExpired(episodeDownloadItemInfo.licenceDate))) {
                showDownloadError(episodeDownloadItemInfo, false, (int) episode.episode.seasonNumber);

                return;
            }
        }

        // With no failed or expired episode, the error is cleared. A null or empty episode list
        // returns earlier without changing the label.
        showDownloadError(null, true, -1);
    }


    private void showDownloadError(DownloadItemInfo downloadItemInfo,
                                   boolean movie, int seasonNumber) {
        // A null info clears the label no matter what the other arguments are.
        if (downloadItemInfo == null) {
            d2pErrorLabel.setWarning((String) null);

        } else if (movie) {
            // For a movie, an expired licence takes priority over a failed state.
            if (DateUtilsKt.isExpired(downloadItemInfo.licenceDate)) {
                d2pErrorLabel.setWarning(getString(R.string.downloads_expirence_licence));

            } else {
                // A movie that has not failed gets null, which clears any earlier warning.
                String errorMessage = DownloadItemStateKt.isFailed(downloadItemInfo.state) ?
                        downloadItemInfo.errorMessage : null;

                d2pErrorLabel.setWarning(errorMessage);
            }

        } else {
            // For a series, the season number is put into the downloads_error_season string, and
            // the result then goes through TextFormatter.
            String errorMessage = getString(R.string.downloads_error_season, seasonNumber);
            errorMessage = TextFormatter.format(errorMessage);

            d2pErrorLabel.setWarning(errorMessage);
        }
    }


    private DownloadItemInfo getEpisodeDownloadInfo(D2PItaasEpisode episode) {
        // Null when there is no episode or when it has not been downloaded. The lookup goes
        // through getDownloadInfoById and getPlayableById.
        return (episode != null) ? getDownloadInfoById(episode.episode.getId()) : null;
    }


    private DownloadItemInfo getMovieDownloadInfo(ItaasVodCatalogItem catalogItem) {
        // The movie counterpart, keyed by the catalog item's id.
        return (catalogItem != null) ? getDownloadInfoById(catalogItem.getId()) : null;
    }


    private DownloadItemInfo getDownloadInfoById(long id) {
        VodPlayableItem downloadedItem = getPlayableById(id);

        return (downloadedItem != null) ? downloadedItem.downloadItemInfo : null;
    }


    private VodPlayableItem getPlayableById(long id) {
        // Linear scan of the downloaded items loaded in registerListeners; returns the first item whose id
        // matches, or null when nothing with that id has been downloaded.
        for (VodPlayableItem item : playableItems) {
            // Requires registerListeners to have run, because playableItems is only assigned
            // there.
            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }


    /**
     * Catalog item callbacks
     */

    @Override
    public final void onError() {
        // A failure to load the page shows the page error view. onFailure below shows the series
        // error view instead.
        if (pageErrorView != null) {
            pageErrorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onFailure() {
        if (seriesErrorView != null) {
            seriesErrorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onItemLoaded(ItaasVodCatalogItem catalogItem) {
        DownloadItemInfo downloadItemInfo;

        // It's a refresh of the data (tags, etc...)
        if (x != null && x.id == catalogItem.id) {
            // Same id as the current item means a refresh, for example after a tag change. The new
            // object replaces the old one, and the buttons, availability and, for series, the
            // episode rows are rebuilt.
            x = catalogItem;

            // Update availability info
            showAvailabilityInfo(x, userRights);

            // Update the Detail Info
            if (isMovie(x)) {
                downloadItemInfo = getMovieDownloadInfo(x);
                updateButtons(x, userRights, subscriptions, movieTags, downloadItemInfo);
            } else {
                downloadItemInfo = getEpisodeDownloadInfo(selectedEpisode);
                updateButtons(x, selectedEpisode, userRights, subscriptions, movieTags, downloadItemInfo);
                updateModel(episodes, userRights, resumeDataArray, movieTags);
            }
        }

        // It's the first time loading the Detail
        else {
            // A different or absent current item means a first load: the cover, the type-specific
            // panels, the buttons, availability and the related-content request are all set up.
            x = catalogItem;

            coverLayout.setView(catalogItem, screenWidth, true, subscriptions);

            // UI Items (depending of the contentTyoe)
            if (isMovie(x)) {
                // UI specific for Movies
                showPlaybackInfo(x, userRights);
                // Movies show the quality panel and the saved progress here. Series show progress
                // per episode row instead.
                showResumeProgress(x, resumeDataArray);

                downloadItemInfo = getMovieDownloadInfo(x);
                updateButtons(x, userRights, subscriptions, movieTags, downloadItemInfo);
            } else {
                // UI specific for Series
                if (getActivity() != null) {
                    // Series show an underlined "more details" link that starts unchecked, and its
                    // listener gets this catalog item.
                    playbackInfoLink.setText(TextViewUtils.getUnderlineString(getActivity(), R.string.serie_more_details));
                    playbackInfoLink.setChecked(false);
                    playbackInfoLink.setVisibility(View.VISIBLE);
                    playbackInfoLink.setOnClickListener(new SerieDetailsClickListener(this, catalogItem));
                }

                // On a first load after loadUserRights, selectedEpisode is still null, so the
                // series overload returns. onEpisodesLoaded then builds the buttons once an
                // episode is chosen.
                downloadItemInfo = getEpisodeDownloadInfo(selectedEpisode);
                updateButtons(x, selectedEpisode, userRights, subscriptions, movieTags, downloadItemInfo);
            }

            // Update availability info
            showAvailabilityInfo(x, userRights);

            // Get Catalog Tags
            TagProductHelper tagProductHelper = new TagProductHelper();

            // The related content is chosen by the first genre's name.
            Context context = getActivity();
            String genre = "";
            List<Genre> genres = catalogItem.getGenres();
            if (genres != null && !genres.isEmpty()) {
                genre = genres.get(0).name;
            }
            // An item with no genres, or a first genre without a name, sends no related-content
            // request.
            if (genre != null && !genre.isEmpty()) {
                // The helper holds the fragment only through a weak reference, so the request does
                // not keep a closed fragment alive.
                tagProductHelper.listenerReference = new WeakReference<>(this);

                String tagGroup;
                ItaasContentType[] tagFilters;
                // Series, seasons and episodes are grouped as series, and every other type as a
                // movie.
                switch (catalogItem.getMovieType()) {
                    case SERIES:
                    case SEASON:
                    case EPISODE:
                        // For example, a series with id 812 gets the group "SER812" and a SERIE
                        // filter.
                        tagGroup = "SER" + catalogItem.getId();
                        tagFilters = new ItaasContentType[]{ItaasContentType.SERIE};
                        break;
                    default:
                        // For example, a movie with id 55 gets the group "MOV55" and a MOVIE
                        // filter.
                        tagGroup = "MOV" + catalogItem.getId();
                        tagFilters = new ItaasContentType[]{ItaasContentType.MOVIE};
                        break;
                }
                // The request runs once AppListeners delivers the user.
                AppListeners.getInstance(context).addUserListener(
                        new TagGenresRequest(tagProductHelper, genre, tagGroup, tagFilters));
            }
        }

        // Show Download Error
        if (isMovie(x)) {
            // Only movies set the download error here. A series' error comes from
            // updateDownloadStatus.
            showDownloadError(downloadItemInfo, true, -1);
        }
    }


    @Override
    public final void onSeasonsLoaded(ArrayList<ItaasSeason> seasons, ItaasSeason seasonSelected) {
        if (getActivity() == null) {
            return;
        }

        // Seasons Spinner
        seasonsAdapter = new SeasonsAdapter(getActivity(), seasons);

        // indexOf gives -1 when the selected season is not in the list. For example, seasons S1,
        // S2 and S3 with S2 selected give 1.
        int selected = seasons.indexOf(seasonSelected);

        seasonsSpinner.setAdapter(seasonsAdapter);
        // Passing false sets the position without animating.
        seasonsSpinner.setSelection(selected, false);
        // The adapter also records the position, so the list it draws can mark the chosen season.
        seasonsAdapter.selectedPosition = selected;
        // The listener is set only after the first selection has been applied.
        seasonsSpinner.setOnItemSelectedListener(new SeasonSelectedListener(this));
    }


    void loadContent(long id) {
        // Needs detailManager, so it can only be used after registerListeners.
        detailManager.getMoviePid(id);
    }


    void loadSeason(ItaasSeason season) {
        // The manager's result arrives in onEpisodesLoaded.
        detailManager.getEpisodes(season);
    }


    void updateUserItemsButtons(List userItems) {
        if (detailAdapter != null) {
            DetailAdapter adapter = detailAdapter;
            // The user's items are passed to the adapter as tags. The button set is then reapplied
            // with a UserItemsButtonsListener as the pricing filter, the same pattern
            // onEpisodesLoaded uses for a relevant season.
            UserItemsButtonsListener listener = new UserItemsButtonsListener(this);
            if (userItems != null) {
                // A null list keeps the adapter's previous tags.
                adapter.tags = new ArrayList<>(userItems);
            }
            if (adapter.buttons != null && !adapter.buttons.isEmpty()) {
                adapter.pricingFilter = listener;
                DetailButtonType button = adapter.buttons.get(0);
                // The first button is applied if it is enabled, otherwise no button is.
                if (DetailButtonType.isEnabled(button)) {
                    adapter.setButtons(button);
                } else {
                    adapter.setButtons((DetailButtonType) null);
                }
            }
        }
    }


    void openExternalCatchup(ItaasVodCatalogItem item, String url) {
        if (AmazonDelegate.INSTANCE.isAmazonContent(item)) {
            // Content that the delegate claims is opened through the delegate's own flow and is
            // not tracked below.
            AmazonDelegate.INSTANCE.showAmazonFlow(getActivity(), url, false);
        } else {
            String defaultUrl = UrlUtils.getCatchupUrl(item);
            // A null or empty URL falls back to the default catch-up URL built from the item.
            if (url == null || url.isEmpty()) {
                url = defaultUrl;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the view intent start an activity in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = getActivity();
            // The intent is started only when the fragment is attached and isValidIntent accepts
            // it. Otherwise ReminderScheduler.openUrl handles the URL.
            if (context != null && AppUtilsKt.isValidIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                ReminderScheduler.openUrl(url);
            }
            // Tracks the opened item whichever way the URL was opened.
            Analytics.track((Context) getActivity(), (VoDItem) item);
        }
    }


    static void trackSubscription(long subscriptionId) {
        ContentTracker.showSubscription(subscriptionId);
    }


    void updateResumeData(ItaasVodCatalogItem item, LongSparseArray<ResumeData> resumeData, List<MovieTag> movieTags) {
        // Does nothing unless both the item and the resume data are present.
        if (item != null && resumeData != null) {
            if (isMovie(item)) {
                showResumeProgress(item, resumeData);
            } else if (episodesAdapter != null) {
                EpisodesAdapter adapter = episodesAdapter;
                adapter.resumeDataArray = resumeData;
                // The cast requires movieTags to be an ArrayList or null. Any other List type
                // would throw ClassCastException.
                adapter.movieTags = (ArrayList<MovieTag>) movieTags;
                // Series rows all redraw with the new progress and tags.
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public final void startDownload(VodPlayableItem item) {
        FragmentActivity activity = getActivity();

        // Preload the covers for the download
        if (DeviceUtils.isTablet(activity)) {
            // Tablets request two cover sizes, 45% of the screen width and 30% of the screen
            // height. Phones request one, 90% of the width, for example 972 for a 1080 px screen.
            loadCover(item, (int) (DeviceUtils.getScreenWidth(activity) * 0.45));
            loadCover(item, (int) (DeviceUtils.getScreenHeight((Context) activity) * 0.3));
        } else {
            loadCover(item, (int) (DeviceUtils.getScreenWidth(activity) * 0.9));
        }

        // The tracking ids are attached before the item is queued, so the download carries the
        // same uxReference and trackId as playback.
        item.downloadItemInfo = new DownloadItemInfo(uxReference, trackId);
        // Queues the item in the shared download manager. Progress then comes back through the
        // receiveD2PItem and receiveD2PItems events.
        ServiceLocator.getInstance(getActivity()).getDownloadManager().add(item);
    }
}
