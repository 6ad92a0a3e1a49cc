/*
 * Marks Aura first-time use complete on the server and then fetches the user's first name and aura
 * id. invoke sends the preference request. On success, SetIsAuraFtuCompleteListener calls
 * getFirstNameAndAuraId, and FirstNameAndAuraIdListener then posts either a ConversationState or
 * an error. Listeners write to the internal state, while callers read only the single-event view.
 */
package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest

class SetAuraFTUCompletedUseCaseImpl : SetAuraFTUCompletedUseCase {

    internal val state = MutableLiveData<AuraState>()

    /**
     * Because the type is LiveData, callers outside the module cannot post to it.
     */
    override val auraState : LiveData<AuraState> = state.toSingleEvent()

    override fun onClear() {
        state.postValue(null)
    }

    override fun invoke() {
        val uid = GvpClient.getSession()
        GvpClient.execute(SetUserPreferenceRequest(uid, UserPreferenceType.IS_AURA_FTU_COMPLETE), SetIsAuraFtuCompleteListener(this))
    }

    companion object {
        internal val TAG = SetAuraFTUCompletedUseCaseImpl::class.java.simpleName

        internal fun getFirstNameAndAuraId(sender: SetAuraFTUCompletedUseCaseImpl) {
            AppListeners.getInstance(PayTVApplication.getInstance()).addUserListener(FirstNameAndAuraIdListener(sender))
        }
    }
}
