/*
 * A session callback that starts fetching a recording URL once a GvpSession arrives. It picks
 * DASHAVC when PayTVConfiguration enables it and SS otherwise. Session errors are only logged.
 */
package com.melvero.mca.go.pvr

import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.type.StreamType
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.go.common.config.PayTVConfiguration

class PVRPlayRecordingListener(
        private val schedule: PVRRecordingSchedule,
        private val channel: LiveChannel
) : GVPSessionListener {

    public override fun onSession(session: GvpSession?) {
        val streamType = if (PayTVConfiguration.isDashAvcEnabled()) StreamType.DASHAVC else StreamType.SS
        // The session may be null, and it is passed on without a check.
        PVRDelegate.getRecordingUrl(session, this.schedule, this.channel, streamType)
    }

    public override fun onError(e: GvpException?) {
        PVRDelegate.logCallback()
    }
}
