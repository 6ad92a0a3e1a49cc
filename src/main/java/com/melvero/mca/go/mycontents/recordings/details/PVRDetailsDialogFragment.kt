/*
 * Shows the actions for one PVR recording schedule as a full-screen dialog and reports the chosen
 * action to the target fragment. newInstance puts the schedule in the arguments. onViewCreated
 * reads it back, picks the action set from the recording state and feeds it to PVRActionAdapter.
 * The adapter reports taps through onActionClicked, which dismisses the dialog and then calls the
 * matching PVRDetailsDialogListener method. The target fragment must be set before the view is
 * created, because the callback is resolved there.
 */
package com.melvero.mca.go.mycontents.recordings.details

import android.app.Dialog
import android.os.Bundle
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

import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.mycontents.adapters.ActionType
import com.melvero.mca.go.mycontents.adapters.ActionType.BLOCK as BlockAction
import com.melvero.mca.go.mycontents.adapters.ActionType.CANCEL_PROGRAM as CancelAction
import com.melvero.mca.go.mycontents.adapters.ActionType.CANCEL_SERIES as CancelSeriesAction
import com.melvero.mca.go.mycontents.adapters.ActionType.DELETE as DeleteAction
import com.melvero.mca.go.mycontents.adapters.PVRActionAdapter
import com.melvero.mca.go.mycontents.adapters.PVRActionListener
import com.melvero.mca.go.mycontents.adapters.ActionType.PLAY as PlayAction
import com.melvero.mca.go.mycontents.adapters.ActionType.UNBLOCK as UnblockAction
import com.melvero.mca.go.utils.GestureListener
import com.melvero.mca.go.utils.applySlideUpFadeInAnimationInCascade
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.type.PVRRecordingScheduleType
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType

import ec.movistar.go.R
import ec.movistar.go.R.id as ViewIds
import org.koin.ext.getFullName

/**
 * The [PVRDetailsDialogListener] must be implemented by the target fragment
 */
class PVRDetailsDialogFragment : DialogFragment(), PVRActionListener {
    /**
     * Resolved from targetFragment in onViewCreated, so any action callback before that point
     * would hit an uninitialised property.
     */
    private lateinit var callback: PVRDetailsDialogListener
    private lateinit var recordingSchedule: PVRRecordingSchedule
    /**
     * Set only for finished recordings when extended actions are on; it is null otherwise, and
     * that null is what onPlay receives.
     */
    private var liveChannel: LiveChannel? = null
    /**
     * Views collected for the entrance animation; the title view is added before showAnimation
     * appends the action list and back button.
     */
    private val viewList = mutableListOf<View>()
    /**
     * Created on first use in onViewCreated; the add*Actions methods later replace its actions
     * through setActions.
     */
    private val mAdapter by lazy { PVRActionAdapter(this) }

    companion object {
        val TAG: String = PVRDetailsDialogFragment::class.getFullName()

        private const val RECORDING_SCHEDULE = "key:recording_schedule"

        fun newInstance(schedule: PVRRecordingSchedule): PVRDetailsDialogFragment {
            val fragment = PVRDetailsDialogFragment()
            val args = Bundle()
            // The schedule travels as a Parcelable, so it survives fragment re-creation and is
            // read back in onViewCreated.
            args.putParcelable(RECORDING_SCHEDULE, schedule)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pvr_details, container, false)
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        callback = targetFragment as? PVRDetailsDialogListener
                ?: throw ClassCastException("The targetFragment must implements PVRDetailsDialogListener")

        // Taps on the background or the action rows go to this detector, whose listener dismisses
        // the dialog.
        val gestureDetector = GestureDetector(context, GestureListener {
            callback.let { dismiss() }
        })

        view.findViewById<RecyclerView>(ViewIds.recycler_actions).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            addOnItemTouchListener(ActionsItemTouchListener(this@PVRDetailsDialogFragment, gestureDetector))

        }

        view.setOnTouchListener(DetailTouchListener(gestureDetector))
        view.findViewById<FrameLayout>(ViewIds.detail_back).setOnClickListener(BackClickListener(this))

        // Nothing below runs without arguments, so neither the actions nor the animation are set
        // up then; newInstance always supplies them.
        arguments?.let {
            // A missing parcel falls back to a default schedule rather than leaving the lateinit
            // field unset.
            recordingSchedule = it.getParcelable(RECORDING_SCHEDULE) ?: PVRRecordingSchedule()
            val pvrRecordingSchedule = recordingSchedule

            with(view.findViewById<DecoratorTextView>(ViewIds.textView_title)) {
                viewList += this
                setTitleText(pvrRecordingSchedule.programName)
            }

            // Any state other than these four leaves the adapter without actions.
            when (pvrRecordingSchedule.getPVRStateType()) {
                PVRRecordingStateType.RUNNING, PVRRecordingStateType.SCHEDULED -> addRecordingActions(recordingSchedule)

                PVRRecordingStateType.CANCELLED, PVRRecordingStateType.FINISHED -> addRecordedActions(recordingSchedule)
                else -> Unit
            }
            showAnimation()
        }
    }

    /**
     * Example: with extended actions on, a protected schedule with seriesId 42 and a non-SINGLE
     * type gives [UNBLOCK, CANCEL_SERIES]. A seriesId of 0 always gives a plain CANCEL.
     */
    private fun addRecordingActions(pvrRecordingSchedule: PVRRecordingSchedule) {
        val actions = mutableListOf<ActionType>()
        if (PayTVConfiguration.isPVRExtendedActionsEnabled()) {
            if (pvrRecordingSchedule.isProtected) {
                actions.add(UnblockAction)
            } else {
                actions.add(BlockAction)
            }
        }
        if (pvrRecordingSchedule.seriesId != 0L) {
            if (PVRRecordingScheduleType.fromInt(pvrRecordingSchedule.type) == PVRRecordingScheduleType.SINGLE) {
                actions.add(CancelAction)
            } else {
                actions.add(CancelSeriesAction)
            }
        } else {
            actions.add(CancelAction)
        }
        mAdapter.setActions(actions)
    }

    /**
     * Example: with extended actions on, a finished, unprotected recording whose channel is not in
     * the database gives [PLAY, DELETE, BLOCK]. A cancelled one gives just [DELETE], and with
     * extended actions off every recording gets only DELETE.
     */
    private fun addRecordedActions(pvrRecordingSchedule: PVRRecordingSchedule) {
        val actions = mutableListOf<ActionType>()
            if (PayTVConfiguration.isPVRExtendedActionsEnabled()) {
                if (pvrRecordingSchedule.getPVRStateType() == PVRRecordingStateType.FINISHED) {
                    liveChannel = ChannelDatabase.open(activity).findChannel(pvrRecordingSchedule.channelReferenceId)
                    // If the channel is found, PLAY is offered only when it allows PVR playback.
                    // The elvis branch runs only when no channel is found, so PLAY is then added
                    // by default.
                    liveChannel?.let {
                        if (it.isPVRPlayback) {
                            actions.add(PlayAction)
                        }
                    } ?: actions.add(PlayAction)

                }
                actions.add(DeleteAction)
                if (pvrRecordingSchedule.getPVRStateType() == PVRRecordingStateType.FINISHED) {
                    if (pvrRecordingSchedule.isProtected) {
                        actions.add(UnblockAction)
                    } else {
                        actions.add(BlockAction)
                    }
                }

        } else {
            actions.add(DeleteAction)
        }

        mAdapter.setActions(actions)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Key events on the dialog window are handled by DialogKeyListener, which gets both the
        // dialog and this fragment.
        dialog.setOnKeyListener(DialogKeyListener(dialog, this))

        // Remove the dialog's title bar and dimming, and set its background
        dialog.window?.run {
            // requestFeature has to run before the window's content is set, which is why it is
            // done here and not in onResume.
            requestFeature(Window.FEATURE_NO_TITLE)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawableResource(R.color.aura_background)
        }

        return dialog
    }

    override fun onResume() {
        // Stretch the dialog to the full width and height
        dialog.window?.apply {
            // The layout parameters are changed on a copy and then assigned back, because the
            // window only applies new attributes when they are set.
            val params = dialog!!.window?.attributes
            params?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            attributes = params
        }
        super.onResume()
    }


    /**
     * Every branch dismisses the dialog before calling the listener, so the listener runs with the
     * dialog already closing.
     */
    override fun onActionClicked(action: ActionType) {
        when {
            action == PlayAction -> {
                dismiss()
                callback.onPlay(recordingSchedule, liveChannel)
            }
            action == CancelAction -> cancelRecording(false)
            action == CancelSeriesAction -> cancelRecording(true)
            action == BlockAction -> {
                dismiss()
                callback.onBlock(recordingSchedule)
            }
            action == UnblockAction -> {
                dismiss()
                callback.onUnblock(recordingSchedule)
            }
            action == DeleteAction -> {
                dismiss()
                callback.onDelete(recordingSchedule)
            }
        }
    }


    /**
     * force is true only for CANCEL_SERIES, which lets the listener tell a series cancel from a
     * single cancel.
     */
    private fun cancelRecording(force: Boolean) {
        dismiss()
        callback.onCancel(recordingSchedule, force)
    }

    private fun showAnimation() {

        // For the usual three views (title, action list, back button) this gives three animated
        // views.
        val viewsAnimated = viewList +
                view!!.findViewById<RecyclerView>(ViewIds.recycler_actions) +
                view!!.findViewById<FrameLayout>(ViewIds.detail_back)

        val staticDelays = listOf<Long>(400)
        // One fixed 400 ms delay plus one 400 ms delay per view, so three views produce four
        // delays.
        val viewsDelays = viewsAnimated.map { 400L }

        viewsAnimated.applySlideUpFadeInAnimationInCascade(
                300,
                staticDelays + viewsDelays)
    }

}
