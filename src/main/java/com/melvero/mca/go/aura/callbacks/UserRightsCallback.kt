/*
 * Adapts UserRightsListener to two plain functions: a success function that takes rights and
 * subscriptions, and a failure function that takes no arguments.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.gvpclient.cache.listener.UserRightsListener
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight
import timber.log.Timber

class UserRightsCallback(private val onSuccess: (List<UserRight>, List<Subscription>) -> Unit, private val onFailure: () -> Unit) : UserRightsListener {

    override fun onUserRights(userRights: List<UserRight>?, userSubscriptions: List<Subscription>?) {
        Timber.d("[onUserRightsCompleted] ${userRights?.size}")
        // Null lists are replaced with empty ones, so onSuccess never receives null.
        onSuccess(userRights ?: listOf(), userSubscriptions ?: listOf())
    }

    override fun onUserRightsError() {
        Timber.d("[onUserRightsFailed]")
        onFailure()
    }
}
