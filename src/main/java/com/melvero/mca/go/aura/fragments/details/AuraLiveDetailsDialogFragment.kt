/*
 * Live-program detail dialog that turns each emitted pair of catalog item and detail state into
 * action buttons and filled text fields, then runs the show animation. handleState stores the
 * program and its channel in two fields, and onActionClicked later reads them, so each click acts
 * on the values that handleState last stored. Which actions appear depends on the channel's
 * subscription state and on whether the program is on now, upcoming or just aired.
 */
package com.melvero.mca.go.aura.fragments.details

import com.melvero.mca.go.aura.details.AuraBaseDetailsDialogFragment

import android.app.Activity
import ec.movistar.go.R
import com.melvero.mca.go.aura.adapters.ActionType
import com.melvero.mca.go.aura.adapters.ScheduleAction
import com.melvero.mca.go.aura.adapters.ShareAction
import com.melvero.mca.go.aura.adapters.WatchNowAction
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailEmptyState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLiveStateLive
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLoadingState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailState
import com.melvero.mca.go.aura.viewmodel.state.NonSubscribedChannelState
import com.melvero.mca.go.aura.viewmodel.state.PvrChannelState
import com.melvero.mca.go.aura.viewmodel.state.SubscribedChannelState
import com.melvero.mca.go.common.widgets.images.LoadingView
import com.melvero.mca.go.common.widgets.layouts.CoverLayoutType
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.share.ShareHelper
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.visible
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.LiveSchedule.LiveProgramAiringState
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import org.koin.ext.getFullName

class AuraLiveDetailsDialogFragment : AuraBaseDetailsDialogFragment() {

    companion object {
        val TAG = AuraLiveDetailsDialogFragment::class.getFullName()
    }

    /**
     * Overwritten on every handleState call by an unchecked cast of the catalog item, so an item
     * that is not a LiveSchedule throws ClassCastException there.
     */
    private var liveSchedule: LiveSchedule? = null
    /**
     * Assigned only in the live-state branch: it stays null until the first live state and keeps
     * its old value through loading or other states.
     */
    private var liveChannel: LiveChannel? = null

    override fun handleState(state: Pair<ItaasGenericCatalogItem, AuraDetailState>) {
        super.handleState(state)
        liveSchedule = state.first as LiveSchedule

        when (val detailState = state.second) {
            is AuraDetailLoadingState -> {
                // The view!! calls throughout require the fragment's view to exist when a state
                // arrives.
                view!!.findViewById<LoadingView>(R.id.loading_view).visible()
            }
            is AuraDetailLiveStateLive -> {
                val channelState = detailState.liveState
                val duration = state.first.duration
                liveChannel = channelState.channel
                // Upcoming programs show extra information in the emitted time text
                var textInformation = false

                // Every non-empty channel state offers Schedule and Share. Only a subscribed
                // channel whose program is ON_NOW adds WatchNow in front, and only UPCOMING turns
                // on the extra emitted-time text. The empty state hides the loader and leaves the
                // adapter with no actions.
                val actions: List<ActionType> = when (channelState) {
                    is AuraDetailEmptyState -> {
                        view!!.findViewById<LoadingView>(R.id.loading_view).gone()
                        emptyList()
                    }
                    is SubscribedChannelState -> {
                        when (LiveSchedule.getAiringState(liveSchedule)) {
                            LiveProgramAiringState.ON_NOW -> listOf(
                                WatchNowAction,
                                ScheduleAction,
                                ShareAction
                            )
                            LiveProgramAiringState.UPCOMING -> {
                                textInformation = true
                                listOf(ScheduleAction, ShareAction)
                            }
                            LiveProgramAiringState.JUST_AIRED -> listOf(
                                ScheduleAction,
                                ShareAction
                            )
                            else -> listOf(ScheduleAction, ShareAction)
                        }
                    }
                    is PvrChannelState -> listOf(ScheduleAction, ShareAction)
                    is NonSubscribedChannelState -> {
                        // Non-subscribed channels get the SVOD cover label as well as the two
                        // default actions.
                        showLabel(CoverLayoutType.SVOD)
                        listOf(ScheduleAction, ShareAction)
                    }
                }
                mAdapter.setActions(actions)
                // Each filled text view is added to the base class's viewList. Emitted time and
                // title need the schedule; duration comes straight from the catalog item.
                liveSchedule?.let { liveSchedule ->
                    view!!.findViewById<DecoratorTextView>(R.id.textview_emitted_time)
                        .apply {
                            viewList.add(this)
                            setEmittedText(liveSchedule, liveChannel, textInformation)
                        }
                    view!!.findViewById<DecoratorTextView>(R.id.textView_title).apply {
                        viewList.add(this)
                        setTitleText(liveSchedule)
                    }
                }
                view!!.findViewById<DecoratorTextView>(R.id.textview_duration).apply {
                    viewList.add(this)
                    setMinutesText(duration, 4)
                }
            }
            else -> Unit
        }
        // Runs for every state, including loading and unmatched ones.
        showAnimation()
    }

    override fun onActionClicked(action: ActionType) {
        when (action) {
            WatchNowAction -> {
                // liveChannel is null if no live state has arrived yet, and it is passed to
                // playLive as is.
                val channel = liveChannel
                dismiss()
                mActivityViewModel.playLive(channel, mTrackId, mUxReference)
            }
            ScheduleAction -> {
                // The dialog is dismissed even when no schedule is held, in which case nothing is
                // loaded.
                dismiss()
                liveSchedule?.let {
                    mActivityViewModel.loadLiveDetail(it, mTrackId, mUxReference)
                }
            }
            ShareAction -> {
                // Share leaves the dialog open, and a detached fragment passes a null activity
                // through.
                ShareHelper.share(activity as Activity?, liveSchedule, liveChannel?.name)
            }
            else -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
