package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import timber.log.Timber

/**
 * Aura use case implementation for the user data and rights.
 *
 *@param context Context object for getting data.
 */
class AuraUserDataUseCaseImpl(private val context: Context?) : AuraUserDataUseCase {

    /**
     * postValue lets callbacks update this from any thread, but only the latest of several quick
     * posts reaches observers.
     */
    internal val state = MutableLiveData<AuraState>()
    /**
     * Observers see _state only through toSingleEvent, so every emission goes through that
     * wrapper.
     */
    override val auraState: LiveData<AuraState> = state.toSingleEvent()

    /**
     * Reading this before a non-null user arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var mUser: User

    internal fun getUser(): User = mUser

    companion object {
        private val tag = AuraUserDataUseCase::class.java.simpleName
    }

    override fun onClear() {
        // Clearing posts null, so observers must accept a null state.
        state.postValue(null)
    }

    override fun invoke() {
        // When the user data is loaded.
        val success: () -> Unit = UserDataLoader(this)
        // When the user data fails to load.
        val error: () -> Unit = NoUserDataPoster(this)
        // With a null context no listener is registered and no state is ever posted.
        context?.let { appContext ->
            AppListeners.getInstance(appContext).addUserListener(object : UserListener {
                override fun onGetUserFailure(exception: GvpException?) {
                    Timber.tag(tag).e("[invoke.onGetUserFailure]")
                    // A failed lookup posts an all-empty result instead of an error, so observers
                    // always receive a user data state.
                    error()
                }

                override fun onGetUserSuccess(user: User?) {
                    Timber.tag(tag).d("[invoke.onGetUserSuccess] $user")
                    // A null user takes the same path as a failed lookup and posts an all-empty
                    // result.
                    user?.let { currentUser ->
                        mUser = currentUser
                        success()
                    } ?: error()
                }
            })
        }
    }

    /**
     * Get the user subscriptions.
     *
     * @param success Callback that receive the subscriptions response.
     * @param error Error function.
     */
    internal fun getUserSubscriptions(success: (List<UserRight>, List<Subscription>) -> Unit, error: () -> Unit) {
        if (context != null) {
            // Both callbacks run through UserRightsCallback, and with a null context neither of
            // them is ever called.
            UserRightsCache.fetchUserRights(context, UserRightsCallback(success, error), false)

        }
    }
}
