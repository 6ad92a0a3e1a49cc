/*
 * Once a session arrives, asks the owning manager to fetch finished recordings. When cloud PVR is
 * available and enabled and the session itself is cloud PVR, it also fetches cancelled recordings.
 * Both results go to the same recordings callback, and session errors are dropped.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class FinishedRecordingsListener implements GVPSessionListener {

    final PvrRecordingManager owner;

    final EmptyCallback unusedListener;

    final RecordingsListCallback callback;

    FinishedRecordingsListener(PvrRecordingManager pvrRecordingManager,
                               RecordingsListCallback callback) {
        this.owner = pvrRecordingManager;

        this.unusedListener = null;

        this.callback = callback;
    }

    @Override
    public final void onSession(GvpSession session) {
        // Nothing is fetched unless the manager judges the session ready, and in that case the
        // callback gets no call at all.
        if (PvrRecordingManager.isReady(session)) {
            owner.fetchRecordingsWithState(session, PVRRecordingStateType.FINISHED, this.callback);

            // All three checks must hold. For example, a cloud-capable session with cloud PVR
            // disabled gets finished recordings only.
            if (PvrRecordingManager.isCloudPvrAvailable() && PvrRecordingManager.isCpvrEnabled()
                    && session.isCPvr()) {
                owner.fetchRecordingsWithState(session, PVRRecordingStateType.CANCELLED,
                        this.callback);
            }
        }
    }

    @Override
    public final void onError(GvpException exception) {
    }
}
