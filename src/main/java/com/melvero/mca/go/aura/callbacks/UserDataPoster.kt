/*
 * Posts the loaded rights and subscriptions, together with the owner's current user, as one
 * AuraStateUserRightsWithUser. It reaches the use case through UserDataLoader.owner. Its function
 * type matches the onSuccess parameter of UserRightsCallback.
 */
package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.viewmodel.state.AuraStateUserRightsWithUser
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight

class UserDataPoster(private val owner: UserDataLoader) : (List<UserRight>, List<Subscription>) -> Unit {

    override operator fun invoke(userRights: List<UserRight>,
                                 userSubscriptions: List<Subscription>) {
        with(owner.owner) {
            state.postValue(AuraStateUserRightsWithUser(
                user = getUser(),
                userRights = userRights,
                userSubscriptions = userSubscriptions))
        }
    }
}
