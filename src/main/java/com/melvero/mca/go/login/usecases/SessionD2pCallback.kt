/*
 * Function-typed callback that forwards a built session and its D2P flag to the use case's forced
 * analytics send.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.GvpSession

/**
 * Listener for D2P session building.
 */
class SessionD2pCallback(val owner: InitializationUsecaseImpl.InitializationSessionListener) : Function2<GvpSession, Boolean, Unit> {

    override fun invoke(session: GvpSession, isd2p: Boolean) {
        owner.usecase.forceSendAnalyticsData(session, isd2p)
    }
}
