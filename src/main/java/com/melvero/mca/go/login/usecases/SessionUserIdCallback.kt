package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.GvpSession

/**
 * Callback receiving the session, its D2P flag and the user id.
 */
class SessionUserIdCallback(val owner: InitializationUsecaseImpl.InitializationSessionListener) : Function3<GvpSession, Boolean, Long, Unit> {

    /**
     * Reports success to the owner's use case with only the D2P flag and the user id.
     */
    override fun invoke(session:GvpSession, isd2p: Boolean, userId:Long) {
        owner.usecase.sendSuccess(isd2p, userId)
    }
}
