/*
 * Shows the details of a catalog VOD item in a dialog and builds its action buttons. handleState
 * fills the header text views from the catalog item or a loaded episode. It also turns the item's
 * VOD sub-state into an action list for the adapter, storing the item, episode and playable item
 * along the way. onActionClicked reads those stored values to play, open external catchup,
 * schedule, track or share. Views are found through a lazily built id-to-view cache that is
 * emptied in onDestroyView.
 */
package com.melvero.mca.go.aura.details

import android.app.Activity
import android.view.View
import com.melvero.mca.go.aura.adapters.ActionType
import com.melvero.mca.go.aura.adapters.DetailsAction
import com.melvero.mca.go.aura.adapters.ScheduleAction
import com.melvero.mca.go.aura.adapters.ShareAction
import com.melvero.mca.go.aura.adapters.TrailerAction
import com.melvero.mca.go.aura.adapters.WatchNowAction
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLoadingState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailState
import com.melvero.mca.go.aura.viewmodel.state.ClickStateAction
import com.melvero.mca.go.aura.viewmodel.state.DefaultVodState
import com.melvero.mca.go.aura.viewmodel.state.EpisodeInfoState
import com.melvero.mca.go.aura.viewmodel.state.ErrorVodState
import com.melvero.mca.go.aura.viewmodel.state.ExternalCatchupState
import com.melvero.mca.go.aura.viewmodel.state.PlayState
import com.melvero.mca.go.aura.viewmodel.state.SvodState
import com.melvero.mca.go.aura.viewmodel.state.TvodState
import com.melvero.mca.go.aura.viewmodel.state.VodState
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.images.LoadingView
import com.melvero.mca.go.common.widgets.layouts.CoverLayoutType
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker
import com.melvero.mca.go.share.ShareHelper
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.visible
import com.melvero.mca.gvpclient.model.interfaces.L7DItem
import com.melvero.mca.gvpclient.model.interfaces.SharedItem
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.type.CommercializationType
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.model.type.MovieType
import ec.movistar.go.R
import org.koin.ext.getFullName

class VodDetailsDialog : AuraBaseDetailsDialogFragment() {

    /**
     * Always null; passing it to addActions means no main action, so the list starts with the
     * trailer if there is one, otherwise with Schedule.
     */
    private val emptyAction: ActionType? = null
    /**
     * Created on the first findCachedView call and emptied, not nulled, when the view is
     * destroyed.
     */
    private var mViewCache: HashMap<Int, View>? = null

    /**
     * Set in every handleState call; DetailsAction, ScheduleAction and ShareAction read it, so a
     * click before the first state would throw UninitializedPropertyAccessException.
     */
    private lateinit var mCatalogItem: ItaasGenericCatalogItem
    /**
     * Overwritten by each addActions call, even with null; play then does nothing.
     */
    private var mMediaDetail: VodPlayableItem? = null
    /**
     * Set only by EpisodeInfoState; once set, ScheduleAction uses it instead of mCatalogItem.
     */
    private var mEpisode: ItaasEpisode? = null

    companion object {
        val TAG = VodDetailsDialog::class.getFullName()
    }

    override fun handleState(state: Pair<ItaasGenericCatalogItem, AuraDetailState>) {
        super.handleState(state)

        val itaasItem = state.first

        // Series headers are filled later, when EpisodeInfoState brings the episode; other items
        // fill title, duration and, for L7D, release date right away.
        if (itaasItem.movieType != MovieType.SERIES) {
            if (itaasItem.isL7D) {
                with(findCachedView(R.id.textview_emitted_time) as DecoratorTextView) {
                    viewList.add(this)
                    setReleaseDate(itaasItem as L7DItem, 4)
                }

                with(findCachedView(R.id.textView_title) as DecoratorTextView) {
                    viewList.add(this)
                    setTitleText(itaasItem as L7DItem)
                }
            } else {
                with(findCachedView(R.id.textView_title) as DecoratorTextView) {
                    viewList.add(this)
                    setTitleText(itaasItem as VoDItem)
                }
            }

            with(findCachedView(R.id.textview_duration) as DecoratorTextView) {
                viewList.add(this)
                setMinutesText(itaasItem.duration, 4)
            }
        }

        // Stored before the sub-state is handled, so later action clicks refer to the item from
        // the latest state.
        mCatalogItem = itaasItem

        when (val it = state.second) {
            is AuraDetailLoadingState -> {
                (findCachedView(R.id.loading_view) as LoadingView).visible()
            }

            is VodState -> {
                // Main action per state: PlayState gives WatchNow and ExternalCatchupState gives
                // Details. TVOD and SVOD show their cover label and, like DefaultVodState, add no
                // main action.
                when (val vodState = it.vodState) {
                    is PlayState -> {
                        addActions(vodState.playableItem, WatchNowAction)
                    }
                    is ExternalCatchupState -> {
                        addActions(vodState.playableItem, DetailsAction)
                    }
                    is TvodState -> {
                        showLabel(CoverLayoutType.TVOD)
                        addActions(vodState.playableItem, emptyAction)
                    }
                    is SvodState -> {
                        showLabel(CoverLayoutType.SVOD)
                        addActions(vodState.playableItem, emptyAction)
                    }
                    is DefaultVodState -> {
                        addActions(vodState.playableItem, emptyAction)
                    }
                    is EpisodeInfoState -> {
                        // This branch only fills the header and hides loading; it does not call
                        // addActions, so the action list from an earlier state stays.
                        mEpisode = vodState.episode

                        (findCachedView(R.id.loading_view) as LoadingView).gone()

                        if (mEpisode != null) {
                            val episode = mEpisode!!

                            // Only network-catchup episodes show an emitted date.
                            if (episode.getCommercializationType() == CommercializationType.NETWORK_CATCHUP) {
                                with(findCachedView(R.id.textview_emitted_time) as DecoratorTextView) {
                                    viewList.add(this)
                                    setReleaseDate(episode as L7DItem)
                                }
                            }

                            with(findCachedView(R.id.textView_title) as DecoratorTextView) {
                                viewList.add(this)
                                this?.setTitleText(episode.seriesName)
                            }

                            with(findCachedView(R.id.textView_subtitle) as DecoratorTextView?) {
                                this?.let {
                                    viewList.add(it)
                                    // Season 2, episode 5 gives downloads_serie_title formatted
                                    // with "2", "5" and the title; if either number is 0 or below,
                                    // only the title is shown.
                                    it.text = if (episode.seasonNumber > 0 && episode.episodeNumber > 0)
                                        getString(
                                            R.string.downloads_serie_title,
                                            episode.seasonNumber.toString(),
                                            episode.episodeNumber.toString(),
                                            episode.title
                                        )
                                    else episode.title
                                }
                            }

                            with(findCachedView(R.id.textview_duration) as DecoratorTextView) {
                                viewList.add(this)
                                setMinutesText(episode.duration, 4)
                            }
                        }
                    }
                    is ErrorVodState -> {
                        // On error the series name, when present, becomes the title.
                        // addActions(null, null) clears mMediaDetail and leaves just Schedule and
                        // Share.
                        val seriesName = vodState.titleSerie

                        (findCachedView(R.id.loading_view) as LoadingView).gone()

                        seriesName?.let {
                            with(findCachedView(R.id.textView_title) as DecoratorTextView?) {
                                this?.let {
                                    viewList.add(it)
                                    it.setTitleText(seriesName)
                                }
                            }
                        }

                        addActions(null, null)
                    }
                }
                // Runs after every VodState branch, but not for the loading state.
                showAnimation()
            }
            else -> Unit
        }
    }

    /**
     * Builds the list in a fixed order: main action, Trailer, Schedule, Share. For example,
     * PlayState with trailer media gives WatchNow, Trailer, Schedule, Share.
     */
    private fun addActions(playableItem: VodPlayableItem?, mainAction: ActionType?) {
        val actions = ArrayList<ActionType>()
        mainAction?.let { actions.add(it) }

        mMediaDetail = playableItem

        mMediaDetail?.let {
            // isNullOrEmpty also covers a null media list, so Trailer is added only when at least
            // one trailer medium exists.
            if (!it.getMediasByType(MediaType.TRAILER).isNullOrEmpty()) actions.add(TrailerAction)
        }

        actions.add(ScheduleAction)
        actions.add(ShareAction)

        mAdapter.setActions(actions)
    }

    override fun onActionClicked(action: ActionType) {
        when (action) {
            DetailsAction -> {
                dismiss()
                mActivityViewModel.openExternalCatchup(mCatalogItem)
            }
            WatchNowAction -> play(mMediaDetail, MediaType.MOVIE)
            TrailerAction -> play(mMediaDetail, MediaType.TRAILER)
            ScheduleAction -> {
                dismiss()

                // A network-catchup episode or an L7D catalog item takes the tracking path.
                // Everything else asks the view model to load the VOD detail.
                if (mEpisode?.getCommercializationType() == CommercializationType.NETWORK_CATCHUP
                    || mCatalogItem.isL7D
                ) {
                    with(mActivityViewModel) {
                        // The episode, when loaded, wins over the catalog item.
                        val vodItem = (mEpisode ?: mCatalogItem) as L7DItem
                        // Copied into locals so the pick lambda captures the values as they are at
                        // click time.
                        val trackId = mTrackId
                        val uxReference = mUxReference

                        setState(ClickStateAction)

                        // Stored on the view model rather than run here; it tracks with unknown
                        // event and content types and -1.
                        pick = {
                            ContentTracker.track(
                                vodItem, trackId, uxReference, AnalyticsEventType.UNKNOWN, -1, AnalyticsContentType.UNKNOWN
                            )
                        }
                    }
                } else {
                    with(mActivityViewModel) {
                        val vodItem = (mEpisode ?: mCatalogItem) as VoDItem

                        loadVoDDetail(vodItem, mTrackId, mUxReference)
                    }
                }
            }
            // The activity is passed as nullable, since the fragment may not be attached.
            ShareAction -> ShareHelper.share(activity as Activity?, mCatalogItem as SharedItem)
        }
    }

    /**
     * With a null item nothing happens and the dialog stays open; otherwise it dismisses first and
     * then starts playback.
     */
    private fun play(vodPlayableItem: VodPlayableItem?, mediaType: MediaType) {
        vodPlayableItem?.let {
            dismiss()
            mActivityViewModel.playVoD(it, mediaType, mTrackId, mUxReference)
        }
    }

    /**
     * Returns a cached view when present; otherwise it searches the fragment's view and caches
     * only non-null results, so a miss is retried next time. Before the view exists it returns
     * null.
     */
    fun findCachedView(id: Int): View? {
        if (mViewCache == null) mViewCache = HashMap()

        var _tempView = mViewCache!![id]

        if (_tempView == null) {
            view?.let { _tempView = it.findViewById(id) }
            if (_tempView != null) mViewCache!![id] = _tempView!!
        }

        return _tempView
    }

    fun clearViewCache() {
        mViewCache?.clear()
    }

    /**
     * Emptying the cache drops references to the destroyed views, so a recreated layout is looked
     * up again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
