/*
 * Shows one downloaded item as a full-screen dialog with its title, duration, size, progress ring,
 * state image and list of actions, then reports the chosen action to the target fragment.
 * newInstance packs the item's fields into the argument bundle. onViewCreated reads them back to
 * fill the views, builds the action list through updateAdapter and starts a cascaded entrance
 * animation. While the dialog is open, updateUI refreshes the progress, image and actions, and
 * currentState lets it redraw the image only when the state changes. A picked row arrives in
 * onItemClicked as its label text, which is mapped to an action before the dialog dismisses and
 * calls back.
 */
package com.melvero.mca.go.downloads.cover

import android.app.Dialog
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.device.NetworkUtils
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.REMOVE as DeleteAction
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.MYDOWNLOADS as GotoAction
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.DETAIL as GotoDetailAction
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.PAUSE as PauseAction
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.PLAY as PlayAction
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.RENEW as RenewAction
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.RESUME as ResumeAction
import com.melvero.mca.go.data.downloads.util.DownloadItemActions.RETRY as RetryAction
import com.melvero.mca.go.data.downloads.util.getDownloadItemStateItems
import com.melvero.mca.go.data.downloads.util.isNotErrorState
import com.melvero.mca.go.data.downloads.util.setImageFromState
import com.melvero.mca.go.utils.GestureListener
import com.melvero.mca.go.utils.applySlideUpFadeInAnimationInCascade
import com.melvero.mca.go.utils.getPayTVApplication
import com.melvero.mca.go.utils.isExpired
import com.melvero.mca.go.utils.setVisibility
import com.melvero.mca.gvpclient.model.type.MovieType
import ec.movistar.go.R
import ec.movistar.go.R.id as ViewIds
import java.util.zip.DataFormatException

class DownloadCoverDialogFragment : DialogFragment(), CoverView, ItemOptionListener{
    override fun getTagName(): String {
        return tag.orEmpty()
    }

    /**
     * Views animated in by showAnimation, in the order they are added; only onViewCreated fills
     * this list.
     */
    private val viewList = mutableListOf<View>()

    /**
     * Assigned from the target fragment in onViewCreated. The target must implement
     * DownloadItemListener before the dialog is shown, or view creation throws.
     */
    internal lateinit var callback: DownloadItemListener
    private lateinit var mAdapter: CoverViewAdapter

    /**
     * Last state passed to updateAdapter, kept so updateUI can tell whether the state image needs
     * redrawing.
     */
    private var currentState: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(BackKeyListener(this))
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateDialog returns.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_mydownloads_cover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Actions go to the target fragment, not the activity. A missing or wrong target stops
        // view creation with a ClassCastException.
        val parent = targetFragment

        if (parent != null && parent is DownloadItemListener) {
            callback = parent
        } else {
            throw ClassCastException("The targetFragment must implements CoverViewListener")
        }

        mAdapter = CoverViewAdapter(this)

        // One detector is shared by the action list and the root view, so a gesture over either
        // one reaches GestureListener wrapping DismissAndNotify.
        val gestureListener = GestureDetector(context, GestureListener(DismissAndNotify(this)))

        val list = view.findViewById<RecyclerView>(ViewIds.download_action_list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = mAdapter
        list.addOnItemTouchListener(RecyclerTouchListener(this, gestureListener))

        view.setOnTouchListener(ViewTouchListener(gestureListener))

        val args = arguments
        val title = view.findViewById<DecoratorTextView>(ViewIds.text_title_mydownloads)

        // newInstance writes season and episode only for non-movie items, so having both selects
        // the series title format built from season, episode and title. Otherwise the plain title
        // is shown, which is null if there is no title key.
        if (args != null && args.containsKey(KEY_ITEM_SEASON) && args.containsKey(KEY_ITEM_EPISODE)) {
            val text = context?.resources?.getString(R.string.downloads_serie_title, arguments?.getString(KEY_ITEM_SEASON), arguments?.getString(KEY_ITEM_EPISODE), arguments?.getString(KEY_ITEM_TITLE))
            title.text = text
        } else {
            title.text = arguments?.getString(KEY_ITEM_TITLE)
        }

        viewList.add(title)
        view.findViewById<FrameLayout>(ViewIds.download_back).setOnClickListener(BackClickListener(this))

        val args2 = arguments
        if (args2 != null) {
            // Items created without download info have no state key and fall back to "UNKNOWN".
            // Progress then defaults to 0, the license flag to false and the size to 0.0.
            val state = args2.getString(KEY_ITEM_STATE, "UNKNOWN")

            // With an expired license the failed-state image is shown, the ring is hidden, and
            // duration and size are never filled nor added to the animated views.
            if (arguments?.getBoolean(KEY_ITEM_LICENSE, false) == true) {
                val mdcImageView = view.findViewById<ImageView>(ViewIds.image_download_episode)
                mdcImageView.setImageFromState("FAILED", R.dimen.downloads_progress_big)
                val progressBar = view.findViewById<ProgressBar>(ViewIds.download_circular_progress_options)
                progressBar.setVisibility(false)
            } else {
                val duration = view.findViewById<DecoratorTextView>(ViewIds.text_duration_mydownloads)
                duration.setMinutesText(args2.getInt(KEY_ITEM_DURATION))

                val size = view.findViewById<DecoratorTextView>(ViewIds.text_size_mydownloads)
                size.setSizeText(args2.getDouble(KEY_ITEM_SIZE))

                val durationAndSizeGroup = view.findViewById<ConstraintLayout>(ViewIds.constraint_duration_and_size)
                viewList.add(durationAndSizeGroup)

                val progressBar = view.findViewById<ProgressBar>(ViewIds.download_circular_progress_options)
                progressBar.progress = args2.getInt(KEY_ITEM_PROGRESS, 0)
                // An error state switches the image to the smaller progress dimension and hides
                // the ring.
                val isNotError = state.isNotErrorState()

                val mdcImageView = view.findViewById<ImageView>(ViewIds.image_download_episode)
                mdcImageView.setImageFromState(state, if (isNotError) R.dimen.downloads_image_big else R.dimen.downloads_progress_big)

                progressBar.setVisibility(isNotError)
            }

            val progressContainer = view.findViewById<ConstraintLayout>(ViewIds.progress_container)
            viewList.add(progressContainer)
            // The action list is built in the same pass as the header, so it already holds its
            // rows when the entrance animation starts.
            updateAdapter(state, arguments?.getBoolean(KEY_MY_DOWNLOADS, false) ?: false)
            showAnimation()
        }
    }

    private fun showAnimation() {
        val root = view!!
        // Targets are viewList in insertion order, then the action list and the back button. A
        // valid license gives five views (title, duration and size group, progress container,
        // list, back) and six 400 ms entries. An expired license gives four views and five
        // entries.
        val views = viewList + root.findViewById<RecyclerView>(ViewIds.download_action_list) + root.findViewById<FrameLayout>(ViewIds.download_back)
        val arrayDurations = views.map { _ -> 400L }

        // One extra leading entry ahead of the per-view durations
        val hack = listOf(400L)
        views.applySlideUpFadeInAnimationInCascade(300L, hack.plus(arrayDurations))
    }

    override fun onResume() {
        // Stretches the window to full screen on every resume. The attributes must be assigned
        // back to the window for the change to take effect.
        val params = dialog.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = params
        super.onResume()
    }

    override fun dismiss() {
        // The ring's animation is cleared through the activity. When no activity is attached this
        // step is skipped, but the dialog still dismisses.
        activity?.runOnUiThread(ClearAnimationRunnable(this))
        super.dismiss()
    }

    override fun updateUI(state: String, progress: Int, isMyDownloads: Boolean) {
        val isNotError = state.isNotErrorState()

        val progressBar = view?.findViewById<ProgressBar>(ViewIds.download_circular_progress_options)
        // Progress and ring visibility are applied on every call, whether or not the state
        // changed.
        progressBar?.let { pb ->
            pb.clearAnimation()
            pb.setVisibility(isNotError)
            pb.progress = progress
        }

        // This comparison must run before updateAdapter overwrites currentState. A repeated state
        // with new progress leaves the image untouched.
        if (state != currentState) {
            val mdcImageView = view?.findViewById<ImageView>(ViewIds.image_download_episode)
            mdcImageView?.let { iv ->
                iv.setImageFromState(state, if (isNotError) R.dimen.downloads_image_big else R.dimen.downloads_progress_big)
            }
        }

        // The actions are rebuilt on every call, since they depend on values such as connectivity
        // that can change without a change of state.
        updateAdapter(state, isMyDownloads)
    }

    /**
     * The row label is compared against localized strings, so the adapter's labels must come from
     * these same resources. Unmatched text throws DataFormatException, and with no arguments
     * nothing happens.
     */
    override fun onItemClicked(text: String) {
        arguments?.let { bundle ->
            val itemId = bundle.getLong(KEY_ITEM_ID)

            val action = when (text) {
                getString(R.string.downloads_pause) -> {
                    PauseAction
                }
                getString(R.string.downloads_resume) -> {
                    ResumeAction
                }
                getString(R.string.downloads_delete) -> {
                    DeleteAction
                }
                getString(R.string.downloads_play) -> {
                    PlayAction
                }
                getString(R.string.downloads_renew) -> {
                    RenewAction
                }
                getString(R.string.downloads_retry) -> {
                    RetryAction
                }
                getString(R.string.downloads_goto) -> {
                    GotoAction
                }
                getString(R.string.downloads_goto_detail) -> {
                    GotoDetailAction
                }
                else -> throw DataFormatException("Unknown action")
            }
            // The dialog is dismissed, which clears the ring's animation, before the listener is
            // told which action was picked.
            dismiss()
            callback.onItemClicked(itemId, action)
        }
    }

    private fun updateAdapter(state: String, isMyDownloads: Boolean) {
        // Without a context nothing is updated, and that includes currentState.
        context?.let { ctx ->
            currentState = state

            // The rows depend on the state, current connectivity, my-downloads mode, the geo-block
            // setting, the expired-license flag and the download settings, all read fresh on each
            // call.
            mAdapter.update(ctx.getDownloadItemStateItems(state,
                    NetworkUtils.isConnected(ctx),
                    isMyDownloads,
                    PayTVConfiguration.getInstance().getGeoBlocked(),
                    arguments?.getBoolean(KEY_ITEM_LICENSE, false) ?: false,
                    getPayTVApplication().getAppComponent().getDownloadSettings()))
        }
    }

    companion object DownloadCoverCompanion {
        /**
         * Bundle keys written by newInstance and read by onViewCreated, updateAdapter and
         * onItemClicked.
         */
        private const val KEY_ITEM_ID = "key:item_id"
        private const val KEY_MY_DOWNLOADS = "key:my_downloads"
        private const val KEY_ITEM_TITLE = "key:item_title"
        private const val KEY_ITEM_EPISODE = "key:item_episode"
        private const val KEY_ITEM_SEASON = "key:item_season"
        private const val KEY_ITEM_DURATION = "key:item_duration"
        private const val KEY_ITEM_SIZE = "key:item_size"
        private const val KEY_ITEM_PROGRESS = "key:item_progress"
        private const val KEY_ITEM_STATE = "key:item_state"
        private const val KEY_ITEM_LICENSE = "key:item_license"

        /**
         * Builds the only argument layout this fragment reads. The caller still has to set a
         * target fragment that implements DownloadItemListener.
         */
        fun newInstance(item: VodPlayableItem, isMyDownloads: Boolean): DownloadCoverDialogFragment {
            val fragment = DownloadCoverDialogFragment()

            val args = Bundle()
            args.putLong(KEY_ITEM_ID, item.itemId)
            args.putBoolean(KEY_MY_DOWNLOADS, isMyDownloads)
            args.putString(KEY_ITEM_TITLE, item.title)

            // Any type other than MOVIE is treated as an episode, and its numbers are stored as
            // strings for the series title.
            if (item.movieType != MovieType.MOVIE) {
                args.putString(KEY_ITEM_EPISODE, item.episodeNumber.toString())
                args.putString(KEY_ITEM_SEASON, item.seasonNumber.toString())
            }

            args.putInt(KEY_ITEM_DURATION, item.duration)
            // A null downloadItemInfo leaves the size, progress, state and license keys unset, so
            // the readers use their defaults.
            item.downloadItemInfo?.let { info ->
                args.putDouble(KEY_ITEM_SIZE, info.size)
                args.putInt(KEY_ITEM_PROGRESS, info.progress)
                args.putString(KEY_ITEM_STATE, info.state)
                // Expiry is evaluated once, when the dialog is created, and is not checked again
                // while it is open.
                args.putBoolean(KEY_ITEM_LICENSE, info.licenceDate.isExpired())
            }

            fragment.arguments = args
            return fragment
        }

        private val TAG = DownloadCoverDialogFragment::class.java.simpleName
    }
}
