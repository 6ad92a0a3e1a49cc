/*
 * Keeps the user's PVR recordings in a local channel database and tells registered listeners when
 * they change. A single instance, bound to the application context, refreshes the recordings
 * through GvpClient requests. When the data is not recent, the first registered listener starts a
 * refresh and a receiver for the system time tick, and removing the last listener stops that
 * receiver. A refresh stamps lastUpdateTime, so for updateInterval afterwards a new listener is
 * told at once that data is ready. User actions such as schedule, update, protect, delete and
 * fetch first ask for a session, then send a request whose response goes to a handler object.
 */
package com.melvero.mca.gvpclient.cache;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.SparseArray;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;
import com.melvero.mca.gvpclient.model.ProtectRecording;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.api.pvr.CreateRecordingRequest;
import com.melvero.mca.gvpclient.request2.api.pvr.GetRecordingSchedulesRequest;
import com.melvero.mca.gvpclient.request2.api.pvr.GetRecordingsRequest;
import com.melvero.mca.gvpclient.request2.api.pvr.DeleteRecordingRequest;
import com.melvero.mca.gvpclient.request2.api.pvr.RecordingActionRequest;
import com.melvero.mca.gvpclient.request2.api.pvr.UpdateRecordingRequest;
import com.melvero.mca.gvpclient.request.uniapi.user.ProtectRecordingRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages PVR recording schedules in the local database and notifies
 * registered callbacks about changes.
 */
public class PvrRecordingManager {
    static final String TAG = "z";

    final Context context;
    ChannelDatabase database;
    /**
     * Listeners are keyed by their hashCode and held weakly, so a listener that is never
     * unregistered can still be garbage collected. Cleared references stay in the array and are
     * skipped when notifying.
     */
    final SparseArray<WeakReference<RecordingStateListener>> callbacks;
    private static PvrRecordingManager instance;

    /**
     * Minimum time between two refreshes of the recordings, in milliseconds.
     */
    private long updateInterval = 5 * (DateUtils.MINUTE_IN_MILLIS);
    /**
     * Wall-clock time in milliseconds when the last refresh started. Zero means no refresh counts
     * as recent.
     */
    private long lastUpdateTime = 0;
    /**
     * Set by fetchRecordingsWithState and cleared by clearStateFlag. scheduledState and
     * runningState together give isActive.
     */
    private boolean scheduledState = false;
    private boolean runningState = false;
    private boolean finishedState = false;
    private boolean cancelledState = false;

    private BroadcastReceiver receiver;

    private PvrRecordingManager(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to the
        // caller's activity or service.
        this.context = context.getApplicationContext();
        this.database = DatabaseProvider.getInstance(this.context).getChannelDatabase();
        this.callbacks = new SparseArray<>();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A null context before
     * any instance exists returns null. Once the instance exists, the context argument is ignored.
     */
    public static synchronized PvrRecordingManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new PvrRecordingManager(context);
        }
        return instance;
    }

    // ------------------------------------------------------------------------
    // Update interval
    // ------------------------------------------------------------------------

    public final long getUpdateInterval() {
        // Stored in milliseconds but exposed in seconds: the default of five minutes is 300000 ms
        // and reads as 300.
        return this.updateInterval / 1000;
    }

    public final void setUpdateInterval(long updateInterval) {
        // Negative values are ignored. The value is in seconds, so 120 stores 120000 ms.
        if (updateInterval >= 0)
            this.updateInterval = updateInterval * 1000;
    }

    // ------------------------------------------------------------------------
    // Time tick receiver
    // ------------------------------------------------------------------------

    private void registerTimeTickReceiver() {
        if (context != null) {

            // Refreshes immediately rather than waiting for the first tick, which the system
            // broadcasts once a minute.
            refreshSchedules(null);

            // Removes any earlier receiver first, so a repeat registration does not leave the old
            // one attached.
            unregisterTimeTickReceiver();
            receiver = new RecordingReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    public final boolean isRecentlyUpdated() {
        // True only when a refresh has been stamped and less than updateInterval has passed since.
        // With the default 300000 ms, a refresh 120000 ms ago gives true and one 360000 ms ago
        // gives false.
        boolean result = lastUpdateTime != 0 && System.currentTimeMillis() - lastUpdateTime < updateInterval;
        return result;
    }

    public final boolean isActive() {
        return runningState || scheduledState;
    }

    public final boolean isRecordable(LiveSchedule liveSchedule) {
        boolean result = false;

        if (liveSchedule != null) {
            LiveChannel liveChannel = database.getChannel(liveSchedule.channelId);
            // An unknown channel gives false. Otherwise the channel must be subscribed, playable
            // or not, and the current session must have PVR. Then either the channel is DVR and
            // the schedule has epgNetworkDvrFlag, or the channel is PVR-manageable and the
            // schedule's cpvrDisable is false.
            if (liveChannel != null &&
                    (LiveChannel.LiveChannelMode.SUBSCRIBED_PLAYABLE.equals(liveChannel.mode) ||
                            LiveChannel.LiveChannelMode.SUBSCRIBED_NON_PLAYABLE.equals(liveChannel.mode)) &&
                    isReady(GvpClient.getSession()) &&
                    ((liveChannel.isDvr && liveSchedule.epgNetworkDvrFlag) || (liveChannel.isPVRManagable && !liveSchedule.cpvrDisable)))
                result = true;
        }
        return result;
    }

    @VisibleForTesting
    public final void refresh() {
        refreshSchedules(null);
    }

    public final void notifyRecordingFinished(GvpSession session, RecordingsListCallback callback) {
        fetchRecordings(session, PVRRecordingStateType.FINISHED, callback);
        // Cancelled recordings are fetched only when the catalog reports cloud PVR, the
        // configuration toggle is on and the session is a cloud PVR one. Both fetches report to
        // the same callback.
        if (ItaasCatalogCache.hasCloudPvr() && isCpvrEnabled() && session.isCPvr()) {
            fetchRecordings(session, PVRRecordingStateType.CANCELLED, callback);
        }
    }

    static boolean isCpvrEnabled() {
        // Walks the configuration chain and returns false as soon as any link is null.
        return GvpClient.getConfigurationManager() != null && GvpClient.getConfigurationManager().getConfiguration() != null && GvpClient.getConfigurationManager().getConfiguration().global != null && GvpClient.getConfigurationManager().getConfiguration().global.featureToggles != null && GvpClient.getConfigurationManager().getConfiguration().global.featureToggles.cpvrEnabled;
    }

    private void fetchRecordings(GvpSession session, final PVRRecordingStateType state, RecordingsListCallback callback) {
        String message = "[executeGetAllRecordingsRequest]: state[" + state + "]";
        // The response handler gets the requested state together with the caller's callback.
        GvpClient.execute(new GetRecordingsRequest(session, state),
                new RecordingsRequestCallback(this, state, callback));
    }

    // ------------------------------------------------------------------------
    // Recordings
    // ------------------------------------------------------------------------

    /**
     * Deletes all the recordings that match the recordingStateType passed by
     * parameter or all in case recordingStateType be PVRRecordingStateType.ALL
     */
    public final void deleteRecordings(PVRRecordingStateType state) {
        ChannelDatabase db = this.database;
        String selection = null;
        String[] selectionArgs = null;
        // ALL leaves the selection null, which deletes every row under the content URI. Any other
        // state matches the state column against state.value().
        if (!state.equals(PVRRecordingStateType.ALL)) {
            selection = "state=?";
            selectionArgs = new String[]{String.valueOf(state.value())};
        }
        // Failures are swallowed. Observers are told of the change only when the batch succeeds,
        // because notifyRecordingsChanged comes after applyBatch.
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(ContentProviderOperation.newDelete(ChannelDatabase.CONTENT_URI).withSelection(selection, selectionArgs).build());
            db.applyBatch(operations);
            db.notifyRecordingsChanged();
        } catch (Exception e) {
            //ignore
        }
    }

    // ------------------------------------------------------------------------
    // Live schedules, recording actions
    // ------------------------------------------------------------------------

    public final void scheduleRecording(LiveSchedule liveSchedule, boolean series, RecordingSchedulesCallback callback) {
        // Each failure uses code -100000 and reaches the callback synchronously, before any
        // session is requested.
        if (liveSchedule == null) {
            callback.onError(new GvpException("Program unavailable", -100000));
        } else {
            LiveChannel channel = database.getChannel(liveSchedule.channelId);
            // The channel is looked up locally first, so a missing channel fails without any
            // network request.
            if (channel == null) {
                callback.onError(new GvpException("Channel unavailable", -100000));
                return;
            }
            // The session listener carries the schedule, the channel and the series flag, so the
            // request can be built once a session exists.
            GvpClient.requestSession(context,
                    new ScheduledChannelRecordingListener(this, callback, liveSchedule, channel, series));
        }
    }

    // ------------------------------------------------------------------------
    // Recordings refresh
    // ------------------------------------------------------------------------

    final void refreshSchedules(SchedulesListener listener) {
        // Stamped before the request goes out. A callback registered while this refresh is still
        // running is therefore told the data is ready, instead of starting another refresh.
        lastUpdateTime = System.currentTimeMillis();
        AccumulatingRecordingsCallback callback = new AccumulatingRecordingsCallback(this, listener);
        // The caller's listener, which may be null as in refresh, is handed to both the
        // accumulating callback and the session listener.
        GvpClient.requestSession(context, new RunningAndScheduledListener(this, listener, callback));
    }

    public static boolean hasConflicts(List<PVRRecordingSchedule> recordings) {
        if (recordings != null) {
            // Null entries are skipped and the first conflicted one returns true. A null or empty
            // list gives false.
            for (PVRRecordingSchedule recording : recordings) {
                if (recording != null && recording.conflicted)
                    return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // Notification
    // ------------------------------------------------------------------------

    final void notifyCallbacks(PVRRecordingStateType stateType) {
        // Iterates by index over the sparse array. Listeners whose references were cleared are
        // skipped but not removed.
        for (int index = 0; index < callbacks.size(); index++) {
            WeakReference<RecordingStateListener> ref = callbacks.valueAt(index);
            if (ref != null) {
                RecordingStateListener callback = ref.get();
                if (callback != null) {
                    callback.onStateChanged(stateType);
                }
            }
        }
    }

    void notifyRecordingsUpdated() {
        for (int index = 0; index < callbacks.size(); index++) {
            WeakReference<RecordingStateListener> ref = callbacks.valueAt(index);
            if (ref != null && ref.get() != null) {
                // Sends NO_STATE, the same value saveRecordings passes to notifyCallbacks after a
                // save.
                ref.get().onStateChanged(PVRRecordingStateType.NO_STATE);
            }
        }
    }

    // ------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------

    static boolean isReady(GvpSession session) {
        // A null session counts as not ready.
        return session != null && session.hasPvr();
    }

    static boolean isCloudPvrAvailable() {
        return ItaasCatalogCache.hasCloudPvr();
    }

    @VisibleForTesting
    protected final void fetchRecordingsWithState(GvpSession session, PVRRecordingStateType state, RecordingsListCallback callback) {
        // The flag is set before the request, so isActive reports true for SCHEDULED or RUNNING
        // while the fetch is pending. It stays set until clearStateFlag is called.
        setStateFlag(state, true);
        fetchRecordings(session, state, callback);
    }

    /**
     * After a failed refresh the recordings no longer count as recently updated.
     */
    void clearPending() {
        lastUpdateTime = 0;
    }

    /**
     * Looks the schedule up among the user's recordings (by id or schedule id): onSchedule with
     * it, or onComplete when it is not there or the request fails.
     */
    void refetchSchedule(GvpSession session, final Object scheduleId, final ScheduleItemListener listener) {
        GvpClient.execute(new GetRecordingsRequest(session, PVRRecordingStateType.ALL),
                new GvpRequestListener<GVPPaginatedList<PVRRecordingSchedule>>() {
                    @Override
                    public void onGvpSuccess(GVPPaginatedList<PVRRecordingSchedule> page) {
                        // Ids are compared as strings, so numeric and text ids match alike: a
                        // scheduleId of 42L becomes "42" and matches a recording whose id or
                        // scheduleId is 42. The first match wins.
                        String id = String.valueOf(scheduleId);
                        if (page != null && page.list != null) {
                            for (PVRRecordingSchedule recording : page.list) {
                                if (id.equals(String.valueOf(recording.id)) || id.equals(String.valueOf(recording.scheduleId))) {
                                    listener.onSchedule(recording);
                                    return;
                                }
                            }
                        }
                        listener.onComplete();
                    }

                    @Override
                    public void onGvpFailure(GvpException e) {
                        listener.onComplete();
                    }
                });
    }

    void clearStateFlag(PVRRecordingStateType type) {
        setStateFlag(type, false);
    }

    private void setStateFlag(PVRRecordingStateType type, boolean value) {
        // Types other than the four listed, such as ALL or NO_STATE, change no flag.
        switch (type) {
            case SCHEDULED:
                scheduledState = value;
                break;
            case RUNNING:
                runningState = value;
                break;
            case FINISHED:
                finishedState = value;
                break;
            case CANCELLED:
                cancelledState = value;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------------
    // Recording updates
    // ------------------------------------------------------------------------

    public final void setProtected(PVRRecordingSchedule episodeRecording, boolean protect,
                                   GvpRequestListener<ProtectRecording> listener) {
        String message = "[protectRecording]: recordingId[" + episodeRecording.id + "] protected[" + protect + "]";
        // The session listener carries the recording and the wanted protect value.
        GvpClient.requestSession(context, new ScheduleSaveListener(this, listener, episodeRecording, protect));
    }

    void protectRecording(GvpSession session, PVRRecordingSchedule recording, boolean protect,
                          GvpRequestListener<ProtectRecording> listener) {
        // The server request takes the recording id as a string.
        String recordingId = String.valueOf(recording.id);
        GvpClient.execute(new ProtectRecordingRequest(session, recordingId, protect),
                new ProtectRecordingCallback(this, listener, recording));
    }

    void createRecording(GvpSession session, LiveSchedule liveSchedule, LiveChannel channel, boolean series,
                         RecordingSchedulesCallback callback) {
        long scheduleId = liveSchedule.id;
        long epgProgramId = liveSchedule.epgProgramId;
        long epgId = channel.epgId;
        long channelNumber = channel.channelNumber;
        long epgSeriesId = liveSchedule.epgSeriesId;
        long channelId = channel.id;
        long seasonNumber = liveSchedule.epgSeasonNumber;
        // The request combines the schedule's programme, series and season fields with the
        // channel's epg id, number and id. The series flag is passed through unchanged.
        GvpClient.execute(new CreateRecordingRequest(session, scheduleId, epgProgramId, epgId, channelNumber,
                        epgSeriesId, series, channelId, seasonNumber),
                new SchedulesRetryCallback(this, callback));
    }

    public final void updateRecording(PVRRecordingSchedule recording, boolean date, SimpleCompletionCallback callback) {
        // A null recording is rejected synchronously with code -100000, without requesting a
        // session.
        if (recording == null) {
            callback.onError(new GvpException("Program unavailable", -100000));
        } else {
            GvpClient.requestSession(context,
                    new ScheduleSessionListener(this, recording, date, callback));
        }
    }

    void executeUpdateRecording(GvpSession session, PVRRecordingSchedule recording, boolean date,
                                SimpleCompletionCallback callback, boolean refresh) {
        long scheduleId = recording.scheduleId;
        long programId = recording.programId;
        String channelReferenceId = recording.channelReferenceId;
        // parentId is sent as its string form. The update callback also gets every field and flag
        // used here, so it can act on the result without the request object.
        String parentId = String.valueOf(recording.parentId);
        long lastModified = recording.lastModifed;
        long seriesId = recording.seriesId;
        long channelId = recording.channelId;
        long seasonNumber = recording.seasonNumber;
        long startTime = recording.startTime;
        GvpClient.execute(new UpdateRecordingRequest(session, scheduleId, programId, channelReferenceId, parentId,
                        lastModified, seriesId, date, channelId, seasonNumber),
                new ScheduleUpdateCallback(this, callback, scheduleId, refresh, session, parentId, recording, date,
                        seriesId, programId, channelReferenceId, startTime));
    }

    public final void deleteRecording(final PVRRecordingSchedule recording, final GvpRequestListener<List<PVRRecordingSchedule>> listener) {
        GvpClient.requestSession(context, new GVPSessionListener() {
            @Override
            public void onSession(GvpSession session) {
                // Deletes on the server only; this method does not change the local database. The
                // server's answer goes straight to the caller's listener.
                GvpClient.execute(new DeleteRecordingRequest(session, recording.scheduleId, String.valueOf(recording.id)), listener);
            }

            @Override
            public void onError(GvpException e) {
                // A session failure reaches the same listener as a request failure.
                listener.onGvpFailure(e);
            }
        });
    }

    void executeRecordingAction(GvpSession session, Object payload, SimpleCompletionCallback callback) {
        GvpClient.execute(new RecordingActionRequest(session, payload), new RecordingActionListener(this, callback));
    }

    public final void fetchRecordingSchedule(final PVRRecordingSchedule unmodifiedEpisode, final GvpRequestListener<List<PVRRecordingSchedule>> callback) {
        GvpClient.requestSession(context, new ScheduleSessionCallback(this, callback, unmodifiedEpisode));
    }

    public final void fetchRecordingSchedules(GvpSession session, PVRRecordingSchedule recording, GvpRequestListener<List<PVRRecordingSchedule>> listener) {
        if (recording != null) {
            // The recording's own lastModifed value is the starting point, and success is passed
            // as true.
            fetchRecordingSchedulesSince(session, recording, recording.lastModifed, true, listener);
        } else if (listener != null) {
            // A null recording is reported only when there is a listener; otherwise nothing
            // happens.
            listener.onGvpFailure(new GvpException("Recording unavailable", -100000));
        }
    }

    protected final void fetchRecordingSchedulesSince(GvpSession session, PVRRecordingSchedule recording, long lastModified, boolean success,
                                                      GvpRequestListener<List<PVRRecordingSchedule>> listener) {

        final long thisScheduleId = recording.scheduleId;
        final long seriesId = recording.seriesId;
        // The fetch callback receives the session, the lastModified value and the schedule id
        // along with the recording and the success flag.
        GvpClient.execute(new GetRecordingSchedulesRequest(session, recording.scheduleId, recording.programId, recording.channelReferenceId,
                String.valueOf(recording.id), lastModified, seriesId),
                new ScheduleFetchCallback(this, recording, listener, success, session, lastModified, thisScheduleId));

    }

    // ------------------------------------------------------------------------
    // Callback registration
    // ------------------------------------------------------------------------

    public final int registerCallback(RecordingStateListener listener) {
        // The key is the listener's hashCode. Registering the same listener again, or another one
        // with an equal hash code, replaces the earlier entry. The caller keeps the key for
        // unregisterCallback.
        int key = listener.hashCode();
        String message = "[registerCallback]: " + listener + "      key[" + key + "]";
        callbacks.put(key, new WeakReference<>(listener));

        // Fresh data is reported at once with onRecordingsReady instead of starting a refresh. In that branch
        // the time-tick receiver is not registered, even when this is the only callback.
        if (isRecentlyUpdated()) {
            String readyMessage = "[registerCallback] -> PVR info is READY!! --> notify callback " + listener;
            listener.onRecordingsReady();

        } else if (callbacks.size() == 1) {
            // The first registered callback starts the periodic refresh.
            registerTimeTickReceiver();
        }
        return key;
    }

    public final void unregisterCallback(int key) {
        // An unknown key removes nothing. Removing the last entry stops the time-tick receiver.
        callbacks.remove(key);

        if (callbacks.size() == 0) {
            unregisterTimeTickReceiver();
        }
    }

    private void unregisterTimeTickReceiver() {
        if (context != null && receiver != null) {
            // Android throws when a receiver is not registered. That exception is caught here, and
            // the receiver field is kept.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                String message = "[stopFetchingPVRRecordingSchedules]: " + e.getMessage();
            }
        }
    }

    // ------------------------------------------------------------------------
    // Local database
    // ------------------------------------------------------------------------

    public final void reset() {
        // Zeroing the timestamp means the next registration starts a refresh instead of reporting
        // ready.
        lastUpdateTime = 0;
        deleteRecordings(PVRRecordingStateType.ALL);
    }

    public final List<PVRRecordingSchedule> getRecordings(PVRRecordingStateType state) {
        ChannelDatabase db = this.database;
        String selection = null;
        String[] selectionArgs = null;
        if (!state.equals(PVRRecordingStateType.ALL)) {
            selection = "state=?";
            selectionArgs = new String[]{String.valueOf(state.value())};
        }
        // In SQLite, LIMIT -1 means no limit, so every matching row is returned, sorted by state
        // ascending.
        String sortOrder = "state ASC" +
                "  LIMIT " + -1;
        // A null cursor gives an empty list. Otherwise every row is turned into a schedule and the
        // cursor is closed after reading.
        Cursor cursor = db.query(ChannelDatabase.CONTENT_URI, null, selection, selectionArgs, sortOrder);
        List<PVRRecordingSchedule> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new PVRRecordingSchedule(cursor));
            }
            cursor.close();
        }
        return list;
    }

    boolean hasRecordingChanges(List<PVRRecordingSchedule> recordings) {
        return database.hasRecordingChanges(recordings);
    }

    void saveRecordings(List<PVRRecordingSchedule> recordings) {
        // A null list is ignored and no listener is notified. A non-null list is saved and then
        // reported as NO_STATE.
        if (recordings != null) {
            database.saveRecordings(recordings);
            notifyCallbacks(PVRRecordingStateType.NO_STATE);
        }
    }

    /**
     * The background step's save: the listeners are not told here (they are told on the main
     * thread once the step ends). False for a null list.
     */
    static boolean insertRecordings(PvrRecordingManager owner, List<PVRRecordingSchedule> recordings) {
        if (recordings == null) return false;
        owner.database.saveRecordings(recordings);
        return true;
    }

    boolean containsRecording(long id) {
        // The check runs against the local database only.
        return database.containsRecording(id);
    }
}
