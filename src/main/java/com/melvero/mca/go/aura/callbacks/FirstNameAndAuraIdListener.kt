/*
 * Handles the user lookup that starts after the FTU-complete preference is saved. A failure posts
 * a generic error into the sender's state. A success posts a ConversationState built from the
 * user's first name and aura id.
 */
package com.melvero.mca.go.aura.callbacks

import android.util.Log
import com.melvero.mca.go.aura.viewmodel.state.ConversationState
import com.melvero.mca.go.aura.viewmodel.state.UnknownAuraError
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class FirstNameAndAuraIdListener(private val sender: SetAuraFTUCompletedUseCaseImpl) : UserListener {
    override fun onGetUserFailure(exception: GvpException?) {
        Log.d(SetAuraFTUCompletedUseCaseImpl.TAG, "[onGetUserFailure]")
        sender.state.postValue(AuraError(UnknownAuraError))
    }

    override fun onGetUserSuccess(user: User?) {
        Log.d(SetAuraFTUCompletedUseCaseImpl.TAG, "[onGetUserSuccess] $user")
        // A null user posts nothing, so observers receive no state for that case.
        user?.run {
            sender.state.postValue(ConversationState(firstName, auraId))
        }
    }
}
