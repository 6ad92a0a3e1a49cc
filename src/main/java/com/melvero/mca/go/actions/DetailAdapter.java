/*
 * Builds and binds the row of action buttons on a content detail screen. A caller first passes a
 * movie or an episode to loadCatalogItem or loadCatalogEpisode. These store the shared state and
 * start a rights check whose result comes back through TvodContentCallback or
 * SubscriptionRentCallback. That callback stores subscriptions or pricing models and calls
 * setButtons with the main button, and setButtons adds the tag, trailer and share buttons.
 * getItemViewType and onBindViewHolder then pick a layout, text and listener for each entry, and
 * the listener classes read the package-private fields to answer taps.
 */
package com.melvero.mca.go.actions;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melvero.mca.go.amazon.AmazonDelegate;
import com.melvero.mca.go.actions.listeners.SubscriptionListener;
import com.melvero.mca.go.actions.listeners.UpdateButtonListener;
import com.melvero.mca.go.actions.listeners.VodCatalogListener;
import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.common.widgets.RentSpinner;
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout;
import com.melvero.mca.go.common.widgets.layouts.DoubleButtonLayout;
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode;
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo;
import com.melvero.mca.go.data.downloads.util.DownloadItemStateKt;
import com.melvero.mca.go.detail.utils.MovieTagsUtils;
import com.melvero.mca.go.content.utils.PurchaseUtils;
import com.melvero.mca.go.detail.controllers.EpisodeRightsChecker;
import com.melvero.mca.go.subscriptions.PurchaseController;
import com.melvero.mca.go.utils.DateUtilsKt;
import com.melvero.mca.go.utils.TextFormatter;
import com.melvero.mca.go.utils.ViewExtensionsKt;
import com.melvero.mca.go.utils.download.DownloadableKt;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.List;

import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.MovieTag;
import com.melvero.mca.gvpclient.model.PricingModel;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.MovieType;
import com.melvero.mca.gvpclient.model.type.PaymentType;
import com.melvero.mca.gvpclient.model.type.TagType;

/**
 * This class manages the action buttons of the detail screen. It updates
 * dynamically according to the item's characteristics and user context.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final String TAG = "ar";

    /**
     * Payment type that RentPriceClickListener and RentSpinnerListener send along with the chosen
     * pricing model.
     */
    static final PaymentType DEFAULT_PAYMENT_TYPE = PaymentType.BILLING;

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Receives play, rent, subscription and tag requests, read directly by the listener classes in
     * this package.
     */
    final VodCatalogListener actionListener;
    /**
     * Told about subscriptions, cast state, blocked TVOD and unavailable purchases; setButtons
     * calls it without a null check, so it must be supplied.
     */
    final SubscriptionListener detailListener;
    /**
     * True on tablets only, and only then does applyFlexMargins change a bound view.
     */
    private final boolean useFlexbox;
    /**
     * Pixel margin applied to the top and right of each button in flexbox mode.
     */
    private final int buttonMargin;

    /**
     * Told the new button count at the end of every setButtons call, so it must be non-null by
     * then.
     */
    public UpdateButtonListener pricingFilter;

    /**
     * Rental offers from the last onPurchaseCompleted; the spinner lists them all, while a movie's
     * single rent button uses only the first.
     */
    ArrayList<PricingModel> pricingModels;
    /**
     * Button kinds in display order, where adapter position n is buttons.get(n); null until
     * setButtons runs, which getItemCount reports as zero items.
     */
    public List<DetailButtonType> buttons;
    public RentSpinner spinner;

    /**
     * The movie or series shown; loadCatalogEpisode stores the parent vod here too, so isMovie is
     * judged on that vod.
     */
    ItaasVodCatalogItem catalogItem;
    /**
     * Set only by loadCatalogEpisode; the play text and the main and rent listeners read its
     * episode.
     */
    D2PItaasEpisode episodeItem;
    /**
     * For non-movies setButtons takes trailers from this season; when it is null no trailer button
     * is added.
     */
    public ItaasSeason season;
    List<UserRight> rights;
    /**
     * User tags; a load call with null tags keeps the previous value, and while null setButtons
     * adds no list or follow button.
     */
    public ArrayList<MovieTag> tags;
    public List<ItaasSubscription> subscriptions;

    DownloadItemInfo progress;
    /**
     * Whether the loaded item or episode is downloadable; this gates the split play button and
     * updatePlayProgress.
     */
    private boolean playAvailable;

    private List<? extends Subscription> subscriptionFilter;

    private ButtonLayout subscribeButton;

    /**
     * Constructor of the adapter
     *
     * @param context              context where this is executed
     * @param vodListener          reference for action callbacks
     * @param subscriptionListener reference for detail callbacks
     */
    public DetailAdapter(final Context context,
                         final VodCatalogListener vodListener,
                         final SubscriptionListener subscriptionListener) {
        super();

        this.context = context;
        this.actionListener = vodListener;
        this.detailListener = subscriptionListener;

        inflater = LayoutInflater.from(context);
        buttonMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.padding_button_detail);
        useFlexbox = DeviceUtils.isTablet(this.context);
    }

    /**
     * View types come from getItemViewType: 1 spinner, 2 TVOD button, 3 subscription button, 4
     * play button with download part, anything else a plain button. Inflating with a null parent
     * leaves the view without layout params, which applyFlexMargins handles.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        if (viewType == 1) {
            final View view = inflater.inflate(R.layout.item_detail_spinner, null, false);
            return new SpinnerViewHolder(this, view);
        } else if (viewType == 2) {
            final View view = inflater.inflate(R.layout.item_detail_tvod_button, null, false);
            return new TvodViewHolder(this, view);
        } else if (viewType == 3) {
            final View view = inflater.inflate(R.layout.item_detail_subscription_button, null, false);
            return new SubscriptionViewHolder(this, view);
        } else if (viewType == 4) {
            final View view = inflater.inflate(R.layout.item_detail_play_button, null, false);
            return new PlayViewHolder(this, view);
        } else {
            final View view = inflater.inflate(R.layout.item_detail_button, null, false);
            return new ButtonViewHolder(this, view);
        }
    }

    /**
     * Binds by holder class rather than view type, and each branch ends with applyFlexMargins.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ButtonViewHolder) {
            final ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;

            final DetailButtonType type = buttons.get(position);
            switch (type) {
                case SHARE:
                    buttonHolder.button.setTextAndImageResource(R.string.share, R.drawable.ic_share_white_24dp);
                    buttonHolder.button.setOnClickListener(new ShareClickListener(this));
                    break;
                case PLAY_VOD:
                    // A cast session picks the cast texts; an episode fills in its numbers, e.g.
                    // season 2 episode 5 formats the string with "2" and "5".
                    String playText = context.getString(R.string.play_vod);
                    if (CastManager.peekInstance() != null && CastManager.peekInstance().isSessionActive()) {
                        if (!isMovie() && episodeItem != null) {
                            playText = context.getString(R.string.play_episode_in_cc, String.valueOf(episodeItem.episode.seasonNumber), String.valueOf(episodeItem.episode.episodeNumber));
                        } else {
                            playText = context.getString(R.string.play_vod_in_cc);
                        }
                    } else if (!isMovie() && episodeItem != null) {
                        playText = context.getString(R.string.play_episode, String.valueOf(episodeItem.episode.seasonNumber), String.valueOf(episodeItem.episode.episodeNumber));
                    }
                    buttonHolder.button.setTextAndImageResource(playText, R.drawable.ic_detail_play);
                    buttonHolder.button.setOnClickListener(new PlayClickListener(this));
                    break;
                case PLAY_TRAILER:
                    buttonHolder.button.setText(R.string.play_trailer);
                    buttonHolder.button.setOnClickListener(new PlayTrailerClickListener(this));
                    break;
                case EXTERNAL_CATCHUP:
                    buttonHolder.button.setTextAndImageResource(R.string.external_catchup, R.drawable.ic_external_catchup);
                    buttonHolder.button.setOnClickListener(new ExternalCatchupClickListener(this));
                    break;
                case ADD_TO_MY_LIST:
                    buttonHolder.button.setText(R.string.add_to_my_list);
                    buttonHolder.button.setOnClickListener(new AddToListClickListener(this, buttonHolder));
                    break;
                case REMOVE_FROM_MY_LIST:
                    buttonHolder.button.setText(R.string.remove_from_my_list);
                    buttonHolder.button.setOnClickListener(new RemoveFromListClickListener(this, buttonHolder));
                    break;
                case FOLLOW:
                    buttonHolder.button.setText(R.string.follow);
                    buttonHolder.button.setOnClickListener(new FollowClickListener(this, buttonHolder));
                    break;
                case UNFOLLOW:
                    buttonHolder.button.setText(R.string.unfollow);
                    buttonHolder.button.setOnClickListener(new UnfollowClickListener(this, buttonHolder));
                    break;
                case SUBSCRIPTION:
                    // With one subscription its title fills the subscribe_to text, with several
                    // the generic text is used, and with none the text is left as it was while the
                    // click listener is still attached.
                    subscribeButton = buttonHolder.button;
                    if (subscriptions != null && !subscriptions.isEmpty()) {
                        if (subscriptions.size() == 1) {
                            String text = subscriptions.get(0).title;
                            text = TextFormatter.format(context.getString(R.string.subscribe_to), text);
                            subscribeButton.setTextAndImageResource(text, 0);
                        } else {
                            subscribeButton.setTextAndImageResource(R.string.subscribe, 0);
                        }
                    }
                    subscribeButton.setOnClickListener(new SubscribeClickListener(this));
                    break;
                case AMAZON:
                    buttonHolder.button.setText(R.string.amazon_button);
                    buttonHolder.button.setOnClickListener(new AmazonClickListener(this));
                    break;
                // Episodes get a plain rent button routed to onEpisodePlayed; movies show the
                // first pricing model's label, so pricingModels must hold an entry by the time a
                // movie's RENT is bound.
                case RENT:
                    if (!isMovie()) {
                        buttonHolder.button.setTextAndImageResource(R.string.rent, R.drawable.ic_detail_rent);
                        buttonHolder.button.setOnClickListener(new RentClickListener(this));
                    } else {
                        final PricingModel pricingModel = pricingModels.get(0);
                        final String label = PurchaseUtils.getRentLabel(context, pricingModel);
                        buttonHolder.button.setTextAndImageResource(label, R.drawable.ic_detail_rent);
                        buttonHolder.button.setOnClickListener(new RentPriceClickListener(this, pricingModel));
                    }
                    break;
            }

            // Only the first slot can be primary, and only for a type isPrimary accepts;
            // re-enabling undoes the disable done by the tag listeners when the row is rebound.
            buttonHolder.button.setPrimaryButton(position == 0 && DetailButtonType.isPrimary(type));
            buttonHolder.button.setEnabled(true);

            applyFlexMargins(buttonHolder.button);
        } else if (holder instanceof PlayViewHolder) {
            final PlayViewHolder buttonHolder = (PlayViewHolder) holder;

            String text = context.getString(R.string.play_vod);
            if (!isMovie() && episodeItem != null) {
                text = context.getString(R.string.play_episode, String.valueOf(episodeItem.episode.seasonNumber), String.valueOf(episodeItem.episode.episodeNumber));
            }
            buttonHolder.playButton.setTextAndImageResource(text, R.drawable.ic_detail_play);
            buttonHolder.playButton.setMainClickListener(new MainClickListener(this));
            buttonHolder.playButton.setPrimaryButton(position == 0);
            buttonHolder.playButton.setEnabled(true);

            // Show the download state on the play button
            final DoubleButtonLayout playButton = buttonHolder.playButton;
            final DownloadItemInfo info = progress;
            // An expired licence shows FAILED with the last progress value; otherwise the progress
            // area and gap are shown and made clickable, and a missing info or state counts as
            // UNKNOWN with progress 0.
            if (info != null && DateUtilsKt.isExpired(info.licenceDate)) {
                playButton.setD2PImage("FAILED", false);
                playButton.setD2PProgress("FAILED", false, info.progress);
            } else {
                final ConstraintLayout progressContainer = (ConstraintLayout) playButton.findCachedViewById(R.id.progress_container);
                ViewExtensionsKt.setVisibility(progressContainer, true);
                progressContainer.setClickable(true);
                final View gap = playButton.findCachedViewById(R.id.gap);
                ViewExtensionsKt.setVisibility(gap, true);
                String state;
                if (info == null || (state = info.state) == null) {
                    state = "UNKNOWN";
                }
                final boolean downloading = DownloadItemStateKt.isDownloading(state);
                playButton.setD2PProgress(state, downloading, info != null ? info.progress : 0);
                playButton.setD2PImage(state, downloading);
            }

            // Assign the second click listener upon download state
            if (progress == null || DownloadItemStateKt.isCancelled(progress.state)) {
                // Used when there is no download info or the download was cancelled; any other
                // state gets DownloadClickListener.
                buttonHolder.playButton.setSecondClickListener(new DeleteClickListener(this));
            } else {
                buttonHolder.playButton.setSecondClickListener(new DownloadClickListener(this));
            }

            applyFlexMargins(buttonHolder.playButton);
        } else if (holder instanceof SpinnerViewHolder) {
            final SpinnerViewHolder spinnerHolder = (SpinnerViewHolder) holder;

            // A new spinner adapter over the current pricingModels on each bind; selection 0 is
            // set before the listener is attached, and the listener ignores position 0, so showing
            // the list starts no rental.
            final RentSpinnerAdapter adapter = new RentSpinnerAdapter(context, pricingModels);
            spinner = spinnerHolder.spinner;
            spinnerHolder.spinner.setAdapter(adapter);
            spinnerHolder.spinner.setSelection(0, false);
            spinnerHolder.spinner.setOnItemSelectedListener(new RentSpinnerListener(this, adapter));

            applyFlexMargins(spinnerHolder.spinner);
        }
    }

    /**
     * PLAY_VOD uses the split play button only for downloadable items; otherwise it falls to type
     * 0 like SHARE and the tag buttons.
     */
    @Override
    public int getItemViewType(final int position) {
        final DetailButtonType type = buttons.get(position);

        if (type == DetailButtonType.PLAY_VOD && playAvailable)
            return 4;
        else if (type == DetailButtonType.RENT_SPINNER)
            return 1;
        else if (type == DetailButtonType.RENT)
            return 2;
        else if (type == DetailButtonType.SUBSCRIPTION)
            return 3;

        return 0;
    }

    @Override
    public int getItemCount() {
        return buttons != null ? buttons.size() : 0;
    }

    /**
     * Stores a movie's state and starts PurchaseController, whose callback later calls setButtons;
     * a null item or rights list makes the call do nothing and keeps the previous state.
     */
    public final void loadCatalogItem(final ItaasVodCatalogItem catalogItem, final List<UserRight> rights,
                                      final List<? extends Subscription> subscriptions, final List<MovieTag> tags,
                                      final UpdateButtonListener pricingFilter, DownloadItemInfo progress) {

        if (catalogItem == null || rights == null) return;

        this.catalogItem = catalogItem;
        // Copied so later changes to the caller's list do not reach the rights the listeners read.
        this.rights = new ArrayList<>(rights);

        if (tags != null)
            this.tags = new ArrayList<>(tags);

        this.pricingFilter = pricingFilter;
        this.subscriptionFilter = subscriptions;
        this.playAvailable = DownloadableKt.isDownloadable(catalogItem);
        this.progress = progress;

        new PurchaseController(context, this.catalogItem, this.rights, subscriptionFilter).start(new TvodContentCallback(this));
    }

    /**
     * Episode counterpart of loadCatalogItem: needs vod, episode and rights, and hands the
     * playable episode to SubscriptionRentCallback through EpisodeRightsChecker.
     */
    public final void loadCatalogEpisode(final ItaasVodCatalogItem vod, final D2PItaasEpisode episode,
                                         final List<UserRight> rights, final List<? extends Subscription> subscriptions,
                                         final List<MovieTag> tags, final UpdateButtonListener pricingFilter, DownloadItemInfo progress) {
        if (episode == null || rights == null || vod == null) return;

        catalogItem = vod;
        episodeItem = episode;
        this.rights = new ArrayList<>(rights);
        if (tags != null)
            this.tags = new ArrayList<>(tags);
        this.pricingFilter = pricingFilter;
        this.subscriptionFilter = subscriptions;
        this.playAvailable = DownloadableKt.isDownloadable(episode.episode);
        this.progress = progress;

        final VodPlayableItem item = VodPlayableItem.fromEpisode(episode.episode, this.rights);
        new EpisodeRightsChecker(context, episode.episode, this.rights).check(new SubscriptionRentCallback(this, item));
    }

    /**
     * Rebinds only the first entry, and only when it is PLAY_VOD on a downloadable item;
     * setButtons must have filled buttons first, since get(0) is read directly.
     */
    public final void updatePlayProgress(DownloadItemInfo progress) {
        if (!playAvailable)
            return;

        this.progress = progress;

        DetailButtonType type = buttons.get(0);
        if (type != null && type == DetailButtonType.PLAY_VOD) {
            notifyItemChanged(0);
        }
    }

    /**
     * Rebuilds the whole list from one main button plus extras; e.g. SUBSCRIPTION on Amazon
     * content for a movie marked favorite, with a trailer and no cast manager, gives SUBSCRIPTION,
     * AMAZON, REMOVE_FROM_MY_LIST, PLAY_TRAILER, SHARE and reports 5.
     */
    public final void setButtons(final DetailButtonType buttonBucket) {
        buttons = new ArrayList<>();
        if (buttonBucket != null) {
            buttons.add(buttonBucket);
        }
        // The list holds at most the bucket here, so AMAZON follows only a SUBSCRIPTION bucket.
        if (buttons.contains(DetailButtonType.SUBSCRIPTION) && AmazonDelegate.INSTANCE.isAmazonContent(catalogItem)) {
            buttons.add(DetailButtonType.AMAZON);
        }
        // catalogItem must be set here, as its id narrows the user's tags to this item.
        if (tags != null)
            buttons.add(getTagButtonType(MovieTagsUtils.getMovieTagsFromUserMovieTags(catalogItem.id, tags)));

        VodPlayableItem item = null;
        if (isMovie()) {
            item = VodPlayableItem.fromVodCatalogItem(catalogItem, rights);
        } else if (season != null) {
            item = VodPlayableItem.fromSeason(season);
        }

        if (item != null) {
            final List<Media> trailers = item.getMediasByType(MediaType.TRAILER);
            final boolean hasTrailer = trailers != null && !trailers.isEmpty();

            if (hasTrailer) {
                final boolean screenEnabled = item.hasDeviceType("306");
                final boolean isCasting;
                final boolean trailerPlaying;
                final CastManager castManager = CastManager.peekInstance();

                // With no cast manager the trailer button is always added; with one it is hidden
                // while this trailer already plays, or while a session is active and the
                // device-type check fails.
                if (castManager == null) {
                    isCasting = false;
                    trailerPlaying = false;
                    buttons.add(DetailButtonType.PLAY_TRAILER);
                    detailListener.updateChromecastInfo(item, screenEnabled, isCasting, trailerPlaying, true);
                } else {
                    isCasting = castManager.isSessionActive();
                    trailerPlaying = castManager.isPlayingMedia(item.itemId, MediaType.TRAILER);
                    if (!trailerPlaying && (!isCasting || screenEnabled)) {
                        buttons.add(DetailButtonType.PLAY_TRAILER);
                    }
                    // The listener gets the cast state whether or not the button was added.
                    detailListener.updateChromecastInfo(item, screenEnabled, isCasting, trailerPlaying, true);
                }
            }
        }
        buttons.add(DetailButtonType.SHARE);

        notifyDataSetChanged();

        pricingFilter.onButtonCountChanged(buttons.size());
    }

    final boolean isMovie() {
        return catalogItem != null && catalogItem.getMovieType() == MovieType.MOVIE;
    }

    /**
     * Movies look at the FAVORITE tag, everything else at FOLLOW; the first tag of that type
     * decides, and no such tag gives the add or follow variant, e.g. a series whose FOLLOW tag is
     * true gives UNFOLLOW.
     */
    private DetailButtonType getTagButtonType(final List<MovieTag> tags) {
        if (isMovie()) {
            if (tags == null || tags.isEmpty()) {
                return DetailButtonType.ADD_TO_MY_LIST;
            }

            for (MovieTag t : tags) {
                if (t.type() == TagType.FAVORITE) {
                    if (t.value()) {
                        return DetailButtonType.REMOVE_FROM_MY_LIST;
                    }
                    return DetailButtonType.ADD_TO_MY_LIST;
                }
            }
            return DetailButtonType.ADD_TO_MY_LIST;
        } else {

            if (tags == null || tags.isEmpty()) {
                return DetailButtonType.FOLLOW;
            }

            for (MovieTag t : tags) {
                if (t.type() == TagType.FOLLOW) {
                    if (t.value()) {
                        return DetailButtonType.UNFOLLOW;
                    }
                    return DetailButtonType.FOLLOW;
                }
            }
            return DetailButtonType.FOLLOW;
        }
    }

    /**
     * Keeps left and bottom margins as they were, and expects a FlexboxLayoutManager parent
     * because the params are cast to its type.
     */
    private void applyFlexMargins(final View button) {
        if (useFlexbox) {
            FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) button.getLayoutParams();
            if (params == null) {
                params = new FlexboxLayoutManager.LayoutParams(FlexboxLayoutManager.LayoutParams.WRAP_CONTENT, FlexboxLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            params.topMargin = buttonMargin;
            params.rightMargin = buttonMargin;
            button.setLayoutParams(params);
        }
    }
}
