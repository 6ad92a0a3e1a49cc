/*
 * A full-screen dialog shows details and actions for the item held in the shared activity state.
 * When its view is created it reads that state and, by item kind, attaches the live, series or
 * movie use case observer and runs it with the item. Results arrive through the details view model
 * state, which is observed here and passed to handleState for subclasses. Gestures on the action
 * list or root view report no action to the activity model and dismiss. Subclasses fill viewList
 * and call showAnimation to reveal views in cascade.
 */
package com.melvero.mca.go.aura.details

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.aura.adapters.AuraActionAdapter
import com.melvero.mca.go.aura.adapters.AuraActionListener
import com.melvero.mca.go.aura.viewmodel.AuraDetailsViewModel
import com.melvero.mca.go.aura.viewmodel.AuraViewModel
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLoadingState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailState
import com.melvero.mca.go.aura.viewmodel.state.AuraStateLiveDetails
import com.melvero.mca.go.aura.viewmodel.state.AuraStateVodDetails
import com.melvero.mca.go.common.widgets.layouts.CoverLayoutType
import com.melvero.mca.go.utils.GestureListener
import com.melvero.mca.go.utils.applySlideUpFadeInAnimationInCascade
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.livedata.addObserver
import com.melvero.mca.go.utils.livedata.addObserverForever
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.type.MovieType

import ec.movistar.go.R
import kotlinx.android.synthetic.main.fragment_aura_details.*
import org.koin.android.scope.currentScope
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.ext.getFullName

abstract class AuraBaseDetailsDialogFragment : DialogFragment(), AuraActionListener {

    companion object {
        val TAG = AuraBaseDetailsDialogFragment::class.getFullName()
    }

    /**
     * Shared with the host activity, so the dialog reads the current item from, and reports back
     * to, the same AuraViewModel the activity uses.
     */
    protected val mActivityViewModel: AuraViewModel by sharedViewModel()
    /**
     * Injected from this fragment's own Koin scope.
     */
    private val mViewModel: AuraDetailsViewModel by currentScope.inject()

    /**
     * Lazy, so the adapter is built on first access, with this fragment as its action listener.
     */
    protected val mAdapter: AuraActionAdapter by lazy { AuraActionAdapter(this) }
    /**
     * These stay the analytics default value until handleState runs, and then may become null.
     */
    protected var mUxReference: String? = Analytics.defaultValue
    protected var mTrackId: String? = Analytics.defaultValue
    /**
     * Views to reveal, in order; showLabel puts the label at the front.
     */
    protected val viewList: MutableList<View> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_aura_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            with(mViewModel) {
                // Only live and VOD detail states start loading; a null or any other state leaves
                // the details view model idle, so handleState never runs.
                mActivityViewModel.state.value?.let {
                    if (it is AuraStateLiveDetails) {
                        currentItem = it.item
                        with (it.item as LiveSchedule?) {
                            // The loading state is set before the use case runs.
                            setState(AuraDetailLoadingState)
                            if (this != null) {
                                // Registered with addObserverForever, so it is not tied to this
                                // fragment's lifecycle, and only when the observer is non-null.
                                mLiveDetailObserver?.let { observer ->
                                    mLiveUseCase.auraState.addObserverForever(observer)
                                }
                                mLiveUseCase(this)
                            }
                        }
                    } else if (it is AuraStateVodDetails) {
                        currentItem = it.item
                        // A series item goes to the series use case; every other movie type goes
                        // to the movie use case.
                        if (it.item.movieType == MovieType.SERIES) {
                            with (it.item) {
                                setState(AuraDetailLoadingState)
                                if (this != null) {
                                    mVodSeriesObserver?.let { observer ->
                                        mSeriesUseCase.auraState.addObserverForever(observer)
                                    }
                                    mSeriesUseCase(this)
                                }
                            }
                        } else {
                            with (it.item) {
                                if (this != null) {
                                    mVodMovieObserver?.let { observer ->
                                        mMovieUseCase.auraState.addObserverForever(observer)
                                    }
                                    mMovieUseCase(this)
                                }
                            }
                        }
                    }
                }
            }
        }


        // Bound to this fragment's lifecycle; null emissions are skipped.
        mViewModel.state.addObserver(this, Observer {
            it?.run { handleState(it) }
        })

        // The callback reports a no-action outcome to the activity model before dismissing, so the
        // host learns the dialog closed without a choice.
        val gestureListener = GestureDetector(context, GestureListener {
            mActivityViewModel.onAuraDetailNoAction()
            dismiss()
        })
        recycler_actions.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = mAdapter
            // The same detector gets touches from the list and, below, from the root view.
            recyclerView.addOnItemTouchListener(RecyclerTouchListener(this, gestureListener))
        }

        view.setOnTouchListener(ViewTouchListener(gestureListener))

        detail_back.setOnClickListener(
            BackClickAction(this)
        )
    }

    open fun handleState(state: Pair<ItaasGenericCatalogItem, AuraDetailState>) {
        val item = state.first
        // Replaces the analytics defaults with the item's values, which may be null.
        mTrackId = item.trackID
        mUxReference = item.uxReference
    }

    protected fun showLabel(labelState: CoverLayoutType) {
        label?.let {
            // Hidden first so the cascade animation can bring it in.
            it.gone()
            it.setState(labelState)
            viewList.add(0, it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(DialogKeyListener(dialog, this))
        dialog.window?.run {
            // requestFeature must come before content is set, which is why it runs here, before
            // the view is attached.
            requestFeature(Window.FEATURE_NO_TITLE)
            // With dimming cleared, only the aura background colour covers what lies behind.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawableResource(R.color.aura_background)
        }
        return dialog
    }

    override fun onResume() {
        dialog.window?.run {
            // Reassigning attributes makes the window fill the screen in both directions each time
            // the dialog resumes.
            attributes = dialog.window?.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        super.onResume()
    }

    protected fun showAnimation() {
        val views = viewList + recycler_actions + detail_back
        // Order is viewList, then the action list, then the back button; the delay list holds one
        // 400 ms entry per view plus a leading one, so three views give four entries.
        views.applySlideUpFadeInAnimationInCascade(300L, listOf(400L) + views.map { 400L })
    }

}
