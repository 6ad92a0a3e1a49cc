package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.notifications.firebase.FirebaseTokenFetcher

/**
 * Runnable that fetches the push notifications token.
 */
object NotificationsClearRunnable : Runnable {

    /**
     * Starts a push token fetch; as an object, one instance serves all callers.
     */
    override fun run() {
        FirebaseTokenFetcher.fetchPushToken()
    }
}
