/*
 * Starts the subscription load for its owner, with UserDataPoster for results and
 * EmptyUserDataPoster as the fallback.
 */
package com.melvero.mca.go.aura.callbacks

class UserDataLoader(val owner: AuraUserDataUseCaseImpl) : () -> Unit {

    override operator fun invoke() {
        owner.getUserSubscriptions(UserDataPoster(this), EmptyUserDataPoster(this))
    }
}
