/*
 * Shows the user's finished recordings, and also cancelled ones, in a grid with resume progress.
 * onResume either fetches from the server or reads the manager's cached lists, depending on how
 * long ago the last fetch started. A fetch goes downloadRecordings, then GvpClient session, then
 * DownloadRecordingsListener, then downloadRecordings(session). From there it goes to
 * PvrRecordingManager with this fragment as callback, then onRecordings, then showRecordings. List
 * building runs on a background dispatcher and results are applied on the main thread only while
 * the fragment is added. Adapter clicks are routed to PVRDelegate for playback, protection and
 * deletion.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.util.DiffUtil
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker
import com.melvero.mca.go.mycontents.adapters.MyTVFinishedRecordingsAdapter
import com.melvero.mca.go.mycontents.adapters.MyTVFinishedRecordingsAdapterListener
import com.melvero.mca.go.mycontents.diff.ScheduleDiffCallback
import com.melvero.mca.go.mycontents.recordings.details.PVRDetailsDialogFragment
import com.melvero.mca.go.mycontents.recordings.details.PVRDetailsDialogListener
import com.melvero.mca.go.mycontents.model.MyTVType
import com.melvero.mca.go.player.resume.ResumeDataManager
import com.melvero.mca.go.pvr.PVRDelegate
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.go.usercontent.listeners.UserItemsResumeDataListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.cache.RecordingsListCallback
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyTVFinishedRecordingsFragment : BaseMyTVListFragment(),
        MyTVFinishedRecordingsAdapterListener,
        PVRDetailsDialogListener,
        UserItemsResumeDataListener,
        RecordingsListCallback {

    /**
     * Start time in milliseconds of the last server fetch; 0 means none, or that the last one
     * failed, and forces a refresh.
     */
    internal var mLastTimeFetchExecution: Long = 0
    internal lateinit var mAdapter: MyTVFinishedRecordingsAdapter
    /**
     * Arrival flags for the two lists in onRecordings; both are reset once the list is shown.
     */
    private var mFinished: Boolean = false
    private var mCancelled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cover height is width divided by 0.68, so a 170-pixel cover is 250 pixels tall. The
        // adapter is assigned only when the activity's application context is available.
        val screenDimensions = DeviceUtils.getScreenDimension(activity)
        val coverWidth = DeviceUtils.getCoverWidth(screenDimensions, activity)
        val coverHeight = (coverWidth / 0.68).toInt()
        activity?.applicationContext?.let {
            mAdapter = MyTVFinishedRecordingsAdapter(it, coverWidth, coverHeight)
            mAdapter.listener = this
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            MyTVFinishedRecordingsAdapter.setColumns(DeviceUtils.getColumnCount(it))
        }

        val pvrManager = PvrRecordingManager.getInstance(activity)
        val interval = pvrManager.getUpdateInterval().toLong()
        // Only fetch again from the server once the update interval has elapsed
        val forceRefresh = !(System.currentTimeMillis() - mLastTimeFetchExecution < interval * 1000)
        GlobalScope.launch(Dispatchers.Default) {
            if (forceRefresh) {
                downloadRecordings()
            } else {
                val recordings = loadRecordings()
                withContext(Dispatchers.Main) {
                    // The coroutine can finish after the fragment is detached, so UI updates are
                    // skipped then.
                    if (!isAdded) return@withContext
                    if (recordings.isEmpty()) showNoContent() else showRecyclerView(recordings)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Balances the resume-data request made in showRecyclerView.
        ResumeDataManager.unregisterItemResumeDataListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateListView(inflater, container, mAdapter)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        activity?.let {
            MyTVFinishedRecordingsAdapter.setColumns(DeviceUtils.getColumnCount(it))
        }

        // Rebuilds the list so the new column count takes effect.
        refreshList()
    }

    //**********************************************************************************************
    // Data Logic
    //**********************************************************************************************

    internal fun downloadRecordings() {
        // Stamped before the request so a second onResume within the interval does not start
        // another fetch; error paths reset it to 0.
        mLastTimeFetchExecution = System.currentTimeMillis()
        GvpClient.requestSession(activity, DownloadRecordingsListener(this))
    }

    internal fun downloadRecordings(session: GvpSession) {
        // Passes this fragment as the RecordingsListCallback, whose onRecordings and onError
        // receive the outcome.
        PvrRecordingManager.getInstance(activity).notifyRecordingFinished(session, this)
    }

    override fun onRecordings(recordings: GVPPaginatedList<PVRRecordingSchedule>, type: PVRRecordingStateType) {
        // Only FINISHED and CANCELLED set a flag; any other state returns without showing
        // anything.
        when (type) {
            PVRRecordingStateType.FINISHED -> mFinished = true
            PVRRecordingStateType.CANCELLED -> mCancelled = true

            else -> return
        }

        // With cancelled recordings enabled, both lists must arrive before showing them
        if (PayTVConfiguration.isCancelledRecordingsEnabled()) {
            if (mFinished && mCancelled) {
                showRecordings()
                mFinished = false
                mCancelled = false
            }
        } else {
            // Without cancelled recordings only the finished list is awaited, but both flags are
            // still cleared so a stray cancelled arrival cannot carry into the next round.
            if (mFinished) {
                showRecordings()
                mFinished = false
                mCancelled = false
            }
        }
    }

    override fun onError(exception: GvpException) {
        // Same reset as in DownloadRecordingsListener, but this path shows the error view with a
        // retry action instead of only hiding the loading view.
        mLastTimeFetchExecution = 0
        showError()
    }

    internal fun showRecordings() {
        // loadRecordings reads and sorts on a background dispatcher; the view is touched only on
        // Main.
        GlobalScope.launch(Dispatchers.Default) {
            val recordings = loadRecordings()
            withContext(Dispatchers.Main) {
                if (!isAdded) return@withContext
                if (recordings.isEmpty()) showNoContent() else showRecyclerView(recordings)
            }
        }
    }

    /**
     * Merges the manager's finished list, then its cancelled list, keeps the entries
     * PVRRecordingSchedule.isValidScheduled accepts, and sorts the result with ScheduleComparator.
     * If nothing is valid, the result is empty and callers show the no-content view.
     */
    internal fun loadRecordings(): List<PVRRecordingSchedule> {
        val finishedRecordings: List<PVRRecordingSchedule> = PvrRecordingManager.getInstance(activity).getRecordings(PVRRecordingStateType.FINISHED)
        val cancelledRecordings: List<PVRRecordingSchedule> = PvrRecordingManager.getInstance(activity).getRecordings(PVRRecordingStateType.CANCELLED)
        val recordings = ArrayList<PVRRecordingSchedule>()
        finishedRecordings.let {
            if (it.isNotEmpty())
                recordings.addAll(it)
        }
        cancelledRecordings.let {
            if (it.isNotEmpty())
                recordings.addAll(it)
        }

        val arrayRecordings = ArrayList<PVRRecordingSchedule>()
        recordings.filter {
            PVRRecordingSchedule.isValidScheduled(it)
        }.forEach {
            arrayRecordings.add(it)
        }

        return arrayRecordings.sortedWith(ScheduleComparator())
    }

    internal fun showRecyclerView(recordings: List<PVRRecordingSchedule>?) {
        setListVisible(true)

        mAdapter.let {
            recordings?.let { list ->
                val diffCallback = ScheduleDiffCallback(it.recordingsList, list)
                val diffResult = DiffUtil.calculateDiff(diffCallback)

                it.recordingsList.clear()
                it.recordingsList.addAll(list)

                // Dispatching after the list is replaced lets the adapter notify its views against
                // the new contents.
                diffResult.dispatchUpdatesTo(it)
            }
        }

        // Requests resume positions for the shown items with this fragment as listener; the
        // results arrive in onUserItemsResumeDataSuccess or onUserItemsResumeDataFailed.
        ResumeDataManager.getUserItemsResumeData(activity, this@MyTVFinishedRecordingsFragment, true)
    }

    internal fun showNoContent() {
        showNoContent(R.string.mytv_no_content_finished_recordings_title,
                R.string.mytv_no_content_finished_recordings_description,
                R.string.mytv_no_content_finished_recordings_button,
                NoContentClickListener,
                R.drawable.ic_mytv_finished_recordings)
    }

    //**********************************************************************************************
    // Listeners
    //**********************************************************************************************

    override fun onUserItemsResumeDataSuccess(resumeData: LongSparseArray<ItemResumeData>) {
        mAdapter.updateResumeData(resumeData)
    }

    override fun onUserItemsResumeDataFailed() {
        // On failure an empty array is passed, so the adapter still gets an update.
        mAdapter.updateResumeData(LongSparseArray())
    }

    override fun onClickOptions(recording: PVRRecordingSchedule) {
        activity?.supportFragmentManager?.let {
            val fragment = PVRDetailsDialogFragment.newInstance(recording)
            fragment.apply {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreenWithAnimation)
                // Makes this fragment the dialog's target, with the recording's program id as
                // request code.
                setTargetFragment(this@MyTVFinishedRecordingsFragment, recording.programId.toInt())
                show(it.beginTransaction(), PVRDetailsDialogFragment.TAG)
            }
        }
    }

    override fun onClickTitle(recording: PVRRecordingSchedule, serviceChannel: LiveChannel) {
        // Channels without PVR playback only record an analytics event instead of playing.
        if (serviceChannel.isPVRPlayback) {
            play(recording, serviceChannel)
        } else {
            ContentTracker.track(activity, recording, AnalyticsEventType.UNKNOWN)
        }
    }

    override fun onPlay(recording: PVRRecordingSchedule, serviceChannel: LiveChannel?) {
        play(recording, serviceChannel)
    }

    private fun play(recording: PVRRecordingSchedule, serviceChannel: LiveChannel?) {
        // Playback is refused with an error dialog while a cast session is active.
        if (CastManager.peekInstance()?.isSessionActive == true) {
            DialogUtils.showDetailError(activity, R.string.player_error_content_not_available_for_cc)
        } else {
            activity?.let { PVRDelegate.play(it, recording, serviceChannel) }
        }
    }

    override fun onBlock(recording: PVRRecordingSchedule) {
        // Only blocking is tracked; onUnblock goes straight to protectRecording.
        Analytics.trackRecordingBlock(activity, recording, recording.trackId, recording.uxReference)
        protectRecording(recording, true)
    }

    override fun onUnblock(recording: PVRRecordingSchedule) {
        protectRecording(recording, false)
    }

    private fun protectRecording(recording: PVRRecordingSchedule, protect: Boolean) {
        activity?.let { PVRDelegate.updateProtection(recording, protect, it, ProtectRecordingListener(this, recording, protect)) }
    }

    override fun onDelete(recording: PVRRecordingSchedule) {
        Analytics.trackRecordingProtection(activity, recording, recording.trackId, recording.uxReference)
        // The loading view is shown before the delete request; DeleteRecordingListener receives
        // the outcome.
        setLoadingVisible(true)
        activity?.let { PVRDelegate.deleteRecording(recording, it, DeleteRecordingListener(this, recording)) }
    }

    /**
     * Content for this screen comes from onResume, so this override only shows the error view with
     * its retry action.
     */
    override fun loadContent() {
        showError()
    }

    override fun showError() {
        // RetryListener gets this fragment so the retry action can act on it.
        showError(RetryListener(this))
    }

    override fun getMyTVType(): MyTVType {
        return MyTVType.FINISHED_RECORDINGS
    }

    override fun onCancel(recording: PVRRecordingSchedule, series: Boolean) {
        // Ignored
    }

    companion object {

        private val TAG = MyTVFinishedRecordingsFragment::class.java.simpleName
    }
}
