/*
 * Shows the user's running and scheduled PVR recordings as one sorted list, or an empty-state or
 * error screen. PvrRecordingManager supplies recordings by state, and selectPVRRecordingSchedules
 * merges, filters and sorts them on a background coroutine before the result is shown on the main
 * thread through the adapter. The fragment registers for manager callbacks in onResume and
 * unregisters in onPause, and reloads when recordings become ready or when both the scheduled and
 * running states have changed. Item actions from the adapter come back through
 * RecordingActionCallback and go to PVRDelegate for cancel and protection changes, or open a
 * details dialog.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker
import com.melvero.mca.go.mycontents.adapters.RecordingActionCallback
import com.melvero.mca.go.mycontents.adapters.RecordingsAdapter
import com.melvero.mca.go.mycontents.recordings.details.PVRDetailsDialogFragment
import com.melvero.mca.go.mycontents.recordings.details.PVRDetailsDialogListener
import com.melvero.mca.go.mycontents.model.MyTVType
import com.melvero.mca.go.pvr.PVRCancelListener
import com.melvero.mca.go.pvr.PVRDelegate
import com.melvero.mca.go.pvr.PVRProtectListener
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.cache.RecordingStateListener
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType
import ec.movistar.go.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyTVFutureRecordingsFragment : BaseMyTVListFragment(),
                                     RecordingActionCallback,
                                     RecordingStateListener,
                                     PVRDetailsDialogListener {

    companion object {
        private val TAG = MyTVFutureRecordingsFragment::class.java.simpleName
    }

    /** Running and scheduled recordings that are still valid, sorted. */
    internal fun selectPVRRecordingSchedules(): List<PVRRecordingSchedule> {
        // Running entries are added before scheduled ones, but the sort below sets the final
        // order, so this order does not decide what is shown.
        val runningRecordings: List<PVRRecordingSchedule> = PvrRecordingManager.getInstance(activity).getRecordings(PVRRecordingStateType.RUNNING)
        val scheduledRecordings: List<PVRRecordingSchedule> = PvrRecordingManager.getInstance(activity).getRecordings(PVRRecordingStateType.SCHEDULED)

        val mergeList: MutableList<PVRRecordingSchedule> = mutableListOf()
        if (runningRecordings.isNotEmpty()) {
            mergeList.addAll(runningRecordings)
        }
        if (scheduledRecordings.isNotEmpty()) {
            mergeList.addAll(scheduledRecordings)
        }

        // The result is empty when both states have no entries or isValidScheduled rejects every
        // one. For example, 2 running plus 3 scheduled with one invalid gives 4 sorted items.
        return mergeList
                .filter { PVRRecordingSchedule.isValidScheduled(it) }
                .sortedWith(ScheduleComparator())
    }

    /**
     * The list is made visible before the adapter gets the new schedules, replacing whatever
     * content state was shown.
     */
    internal fun showRecordings(list: List<PVRRecordingSchedule>) {
        setListVisible(true)
        adapter.setSchedules(list)
    }

    internal fun showNoRecordings() {
        showNoContent(
                R.string.mytv_no_content_future_recordings_title,
                R.string.mytv_no_content_future_recordings_description,
                R.string.mytv_no_content_future_recordings_button,
                NoContentClickListener,
                R.drawable.ic_mytv_future_recordings)
    }

    /**
     * Assigned only in onCreate, and only when the activity and its application context are
     * present. onCreateView and the protection callback read it without a check.
     */
    lateinit private var adapter : RecordingsAdapter

    /**
     * Set from registerCallback in each onResume and passed to unregisterCallback in onPause. It
     * stays 0 until the first resume.
     */
    private var pvrCallbackId = 0

    /**
     * Set by onStateChanged for each state type, and cleared together after a reload. They are not
     * reset in onPause, so a half-seen pair carries over.
     */
    private var scheduled = false
    private var running = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity
        val itemWidth = DeviceUtils.calculateItemWidth(DeviceUtils.getScreenWidth(activity), activity)
        // Items are taller than they are wide. For example, a width of 200 gives 200 / 0.68 =
        // 294.1, which is truncated to 294.
        val itemHeight = (itemWidth / 0.68).toInt()

        if (activity != null && activity.applicationContext != null) {
            adapter = RecordingsAdapter(activity.applicationContext, itemWidth, itemHeight)
            // The fragment is the listener, so item taps and actions arrive at the
            // RecordingActionCallback overrides below.
            adapter.setListener(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // The returned id is the only handle for unregistering in onPause, so it is overwritten on
        // every resume.
        pvrCallbackId = PvrRecordingManager.getInstance(activity).registerCallback(this)

        // The protected flag is reloaded on every resume, and again in onConfigurationChanged
        // before the list refreshes.
        RecordingsAdapter.loadProtectedFlag(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateListView(inflater, container, adapter)
    }

    override fun onStart() {
        super.onStart()

        // Recordings are gathered off the main thread and shown on it
        GlobalScope.launch(Dispatchers.Default) {
            val list = selectPVRRecordingSchedules()

            launch(Dispatchers.Main) {
                // The fragment may have been removed while the background work ran. In that case
                // the UI is not touched.
                if (!isAdded) return@launch
                if (list.isNotEmpty()) {
                    showRecordings(list)
                } else {
                    val cache: PvrRecordingManager = PvrRecordingManager.getInstance(activity)
                    // An empty list is not yet shown as "no recordings" while the manager is still
                    // active or has no recent update. Instead loading is shown, and
                    // onRecordingsReady or onStateChanged fills the list later.
                    if (cache.isActive || !cache.isRecentlyUpdated) {
                        setLoadingVisible(true)
                    } else {
                        showNoRecordings()
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        RecordingsAdapter.loadProtectedFlag(activity)
        refreshList()
    }

    override fun onPause() {
        super.onPause()

        // Unregistering here stops state callbacks from reaching the fragment while it is paused;
        // onResume registers again.
        PvrRecordingManager.getInstance(activity).unregisterCallback(pvrCallbackId)
    }

    override fun onRecordingsReady() {
        initRecordings()
    }

    /**
     * Unlike onStart, an empty result here shows the empty state at once, without checking whether
     * the manager is still updating.
     */
    private fun initRecordings() {
        GlobalScope.launch(Dispatchers.Default) {
            val list = selectPVRRecordingSchedules()

            launch(Dispatchers.Main) {
                if (!isAdded) return@launch
                if (list.isNotEmpty()) {
                    showRecordings(list)
                } else {
                    showNoRecordings()
                }
            }
        }
    }

    override fun onRecordingsError() {
        // The error screen appears only when the manager is no longer active. While it is still
        // active, an error changes nothing on screen.
        if (!PvrRecordingManager.getInstance(activity).isActive) {
            loadContent()
        }
    }

    override fun loadContent() {
        // Loading content here means showing the error view, with a retry listener bound to this
        // fragment.
        showError(ErrorRetryListener(this))
    }

    override fun getMyTVType(): MyTVType {
        return MyTVType.FUTURE_RECORDINGS
    }

    override fun onScheduleAction(schedule: PVRRecordingSchedule) {

        val fragmentActivity = activity
        if (fragmentActivity != null && fragmentActivity.supportFragmentManager != null) {
            val newFragment = PVRDetailsDialogFragment.newInstance(schedule)
            newFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreenWithAnimation)
            // This fragment becomes the dialog's target, and the schedule's program id is used as
            // the request code.
            newFragment.setTargetFragment(this, schedule.programId.toInt())
            newFragment.show(activity?.supportFragmentManager?.beginTransaction(), PVRDetailsDialogFragment.TAG)
        }
    }

    override fun onScheduleSelected(schedule: PVRRecordingSchedule) {
        ContentTracker.track(activity, schedule, AnalyticsEventType.UNKNOWN)
    }

    override fun onPlay(schedule: PVRRecordingSchedule, channel: LiveChannel?) {
    }

    override fun onCancel(schedule: PVRRecordingSchedule, protect: Boolean) {
        // The event is tracked before the activity check, so it is sent even when no cancellation
        // is started.
        Analytics.trackRecordingProtection(activity, schedule, schedule.trackId, schedule.uxReference)
        val activity = activity
        if (activity != null) {
            PVRDelegate.cancelRecording(schedule, protect, activity, object : PVRCancelListener {

                // Loading stays visible from the delegate's onLoading until
                // onCancellationCompleted. The list itself is not reloaded here.
                override fun onLoading() { this@MyTVFutureRecordingsFragment.setLoadingVisible(true) }

                override fun onCancellationCompleted() { this@MyTVFutureRecordingsFragment.setLoadingVisible(false) }
            })
        }
    }

    override fun onBlock(schedule: PVRRecordingSchedule) {
        // Only blocking is tracked. onUnblock below changes protection without an analytics event.
        Analytics.trackRecordingBlock(activity, schedule, schedule.trackId, schedule.uxReference)
        setRecordingProtection(schedule, true)
    }

    override fun onUnblock(schedule: PVRRecordingSchedule) {
        setRecordingProtection(schedule, false)
    }

    /**
     * On success, only the affected schedule's protected state is updated in the adapter, and the
     * list is not reloaded. Without an activity, nothing happens.
     */
    private fun setRecordingProtection(schedule: PVRRecordingSchedule, protect: Boolean) {
        val activity = activity
        if (activity != null) {
            PVRDelegate.updateProtection(schedule, protect, activity, object : PVRProtectListener {
                override fun onSuccess(recordingSchedule: PVRRecordingSchedule, isProtected: Boolean) {
                    adapter.setProtected(recordingSchedule, isProtected)
                }
            })
        }
    }

    override fun onNoAction(schedule: PVRRecordingSchedule?) {
    }

    override fun onStateChanged(type: PVRRecordingStateType) {

        // State types other than SCHEDULED and RUNNING return early and leave both flags
        // untouched.
        when (type) {
            PVRRecordingStateType.SCHEDULED -> scheduled = true
            PVRRecordingStateType.RUNNING -> running = true
            else -> return
        }

        // Reload only once both the scheduled and the running lists have changed
        if (scheduled && running) {
            // For example, SCHEDULED arriving sets only scheduled, so nothing reloads. A later
            // RUNNING makes both flags true, which reloads once and clears both. Repeated
            // SCHEDULED events before RUNNING add nothing.
            initRecordings()

            scheduled = false
            running = false
        }
    }
}
