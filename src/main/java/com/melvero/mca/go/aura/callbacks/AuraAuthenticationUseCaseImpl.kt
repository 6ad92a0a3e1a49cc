package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.api.auth.BuildOidcAuthRequest
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest

/**
 * Links the user's account to the assistant: builds the sign-in page's address, then, once the
 * page is left, reads the user again and marks the first use done with the assistant id it got.
 */
class AuraAuthenticationUseCaseImpl(private val context: Context) : AuraAuthenticationUseCase {

    internal val state = MutableLiveData<AuraState>()

    override val auraState: LiveData<AuraState> = state.toSingleEvent()

    override fun authenticate(): LiveData<AuraState> {
        GvpClient.execute(BuildOidcAuthRequest(GvpClient.getSession()), BuildOidcAuthListener(this))
        return auraState
    }

    override fun onSignInPageClosed() {
        AppListeners.getInstance(context).addUserListener(GetUserListener(this))
    }

    internal fun setFTUComplete(firstName: String?, auraId: String) {
        GvpClient.execute(SetUserPreferenceRequest(GvpClient.getSession(), UserPreferenceType.IS_AURA_FTU_COMPLETE),
                SetPreferenceListener(this, firstName.orEmpty(), auraId))
    }

    override fun onClear() {
        state.value = null
    }
}
