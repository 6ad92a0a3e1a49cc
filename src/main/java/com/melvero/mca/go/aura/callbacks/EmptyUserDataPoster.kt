/*
 * Posts a rights state that holds the owner's current user but empty rights and subscriptions.
 * UserDataLoader passes it as the second callback to getUserSubscriptions.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.viewmodel.state.AuraStateUserRightsWithUser

class EmptyUserDataPoster(private val owner: UserDataLoader) : () -> Unit {

    override operator fun invoke() {
        with(owner.owner) {
            state.postValue(AuraStateUserRightsWithUser(
                user = getUser(),
                userRights = mutableListOf(),
                userSubscriptions = mutableListOf()))
        }
    }
}
