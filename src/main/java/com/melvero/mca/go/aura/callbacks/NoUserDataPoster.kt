/*
 * Posts a rights state with a null user and empty rights and subscriptions straight into
 * AuraUserDataUseCaseImpl. Unlike EmptyUserDataPoster, it never calls getUser.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.viewmodel.state.AuraStateUserRightsWithUser

class NoUserDataPoster(private val owner: AuraUserDataUseCaseImpl) : () -> Unit {

    override operator fun invoke() {
        with(owner) {
            state.postValue(AuraStateUserRightsWithUser(
                user = null,
                userRights = mutableListOf(),
                userSubscriptions = mutableListOf()))
        }
    }
}
