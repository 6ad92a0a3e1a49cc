/*
 * Builds a paged PlaybackService call for the user's resume data.
 */
package com.melvero.mca.gvpclient.request.playback

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.ResumeData
import com.melvero.mca.gvpclient.request.retry.PlaybackRetryPolicy
import com.melvero.mca.gvpclient.request.uniapi.UniapiPaginatedRequest
import java.lang.reflect.Type

/**
 * One page of the user's movie resume points (PlaybackService GetUserResumeData).
 */
class GetResumeDataRequest(session: GvpSession, offset: Int, limit: Int) :
    UniapiPaginatedRequest<ResumeData>(session, offset, limit) {

    /**
     * The offset and limit params are already set by the UniapiPaginatedRequest constructor, which
     * runs before this block.
     */
    init {
        requestKey = "GetUserResumeData"
        servicePath = "PlaybackService.svc/"
        retryPolicy = PlaybackRetryPolicy()
    }

    /**
     * The token's GvpResponse<GVPPaginatedList<ResumeData>> matches the
     * GVPPaginatedList<ResumeData> type that the paginated base class declares.
     */
    override fun getType(): Type = ResumeDataTypeToken().type
}
