/*
 * Asks GvpClient for a session, then runs a GetUserPreferenceRequest for the assistant's first-use
 * flag. IsAuraFTUCompletedCallback receives the answer together with this instance and the aura
 * id. Results reach observers only through onActionAvailable, which posts to a private
 * MutableLiveData; auraState is its single-event wrapper. A null session and a session error both
 * post an AuraError with UserPreferenceErrorState.
 */
package com.melvero.mca.go.common.usecases.aura

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.UserPreferenceErrorState
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.user.GetUserPreferenceRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import timber.log.Timber

/**
 * Reads the user's "isAuraFTUcompleted" preference from the backend.
 */
class IsAuraFTUCompletedUseCaseImpl : IsAuraFTUCompletedUseCase {

    internal val logger = Logger()

    private val state = MutableLiveData<AuraState>()

    override val auraState: LiveData<AuraState> = state.toSingleEvent()

    override fun invoke(auraId: String) {
        GvpClient.requestSession(PayTVApplication.getInstance(), object : GVPSessionListener {
            override fun onSession(session: GvpSession?) {
                if (session == null) {
                    onActionAvailable(AuraError(UserPreferenceErrorState))
                } else {
                    GvpClient.execute(GetUserPreferenceRequest(session, UserPreferenceType.IS_AURA_FTU_COMPLETE),
                            IsAuraFTUCompletedCallback(this@IsAuraFTUCompletedUseCaseImpl, auraId))
                }
            }

            override fun onError(e: GvpException?) {
                onActionAvailable(AuraError(UserPreferenceErrorState))
            }
        })
    }

    internal fun onActionAvailable(action: AuraState) {
        // postValue works from any thread and delivers later on the main thread. If several values
        // are posted before delivery, only the last one reaches observers.
        state.postValue(action)
    }

    override fun onClear() {
        // Posts null so no earlier result stays held for new observers.
        state.postValue(null)
    }

    internal class Logger {
        fun i(message: () -> String) {
            // The tag is the interface's simple name, not this class's.
            Timber.tag(IsAuraFTUCompletedUseCase::class.java.simpleName).i(message())
        }
    }
}
