package com.melvero.mca.go.aura.viewmodel

import com.melvero.mca.go.user.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

/**
 * Stores the Aura id and first name of the returned user, then calls
 * [AuraViewModel.removeObserverSubscription] on success and on failure.
 */
private class AuraUserLookupListener(private val viewModel: AuraViewModel) : UserListener {
    override fun onGetUserSuccess(user: User?) {
        // A null user leaves the stored Aura id and first name unchanged.
        user?.let { 
            AuraViewModel.setAuraId(viewModel, it.auraId) 
            AuraViewModel.setUserFirstName(viewModel, it.firstName)
        }
        // Runs even when the user is null, so every lookup outcome removes the subscription.
        AuraViewModel.removeObserverSubscription(viewModel)
    }

    override fun onGetUserFailure(exception: GVPClientException?) {
        // Failure also removes the subscription, without changing the stored user data.
        AuraViewModel.removeObserverSubscription(viewModel)
    }

}
