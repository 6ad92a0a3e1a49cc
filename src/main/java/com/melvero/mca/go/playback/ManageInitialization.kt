package com.melvero.mca.go.playback

import com.melvero.mca.gvpclient.GvpSession

/**
 * What follows the backend session at start and at login. The Boolean handed on says whether
 * downloads to play offline (D2P) are enabled, the Long is the user's id.
 */
interface ManageInitialization {

    /**
     * A signed-in user's session goes to onUserSession; a session without a user (anonymous)
     * goes to onSuccess; no session goes to onError.
     */
    fun initSession(session: GvpSession?,
                    onUserSession: (GvpSession, Boolean) -> Unit,
                    onSuccess: (GvpSession, Boolean, Long) -> Unit,
                    onError: () -> Unit)

    /**
     * Without a connection: goes on with the saved session, if there is one.
     */
    fun retryConnection(onSuccess: (Any?, Boolean, Long) -> Unit, onError: () -> Unit)

    /**
     * Geo-blocked: marks the configuration so and goes on with the saved session (only downloads
     * can be played), if there is one.
     */
    fun retryGeoBlock(onSuccess: (Any?, Boolean, Long) -> Unit, onError: () -> Unit)
}
