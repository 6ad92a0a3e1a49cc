package com.melvero.mca.go.aura.viewmodel

import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Stores the Aura id and first name of the returned user, then calls
 * [AuraViewModel.removeObserverSubscription] on success and on failure.
 */
internal class AuraUserLookupListener(private val viewModel: AuraViewModel) : UserListener {
    override fun onGetUserSuccess(user: User?) {
        // A null user leaves the stored Aura id and first name unchanged.
        user?.let { 
            viewModel.mAuraId = it.auraId.orEmpty()
            viewModel.mUserFirstName = it.firstName.orEmpty()
        }
        // Runs even when the user is null, so every lookup outcome removes the subscription.
        viewModel.removeObserverSubscription()
    }

    override fun onGetUserFailure(exception: GvpException?) {
        // Failure also removes the subscription, without changing the stored user data.
        viewModel.removeObserverSubscription()
    }

}
