package com.melvero.mca.go.aura.callbacks

import android.util.Log
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.states.NetworkAuraError
import com.melvero.mca.go.aura.viewmodel.states.ServerAuraError
import com.melvero.mca.gvpclient.request.GVPRequestListener
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

class SetIsAuraFtuCompleteListener(private val sender: SetAuraFTUCompletedUseCaseImpl) : GVPRequestListener<Boolean>() {

    override fun onGvpRequestSuccess(result: Boolean?) {
        Log.d(SetAuraFTUCompletedUseCaseImpl.TAG, "[IsAuraFtuCompleteSuccess]")
        // The Boolean result is ignored; any success, even false or null, moves on to fetching the
        // user's first name and aura id.
        SetAuraFTUCompletedUseCaseImpl.getFirstNameAndAuraId(sender)
    }

    override fun onGvpRequestFailure(exception: GVPClientException) {
        Log.d(SetAuraFTUCompletedUseCaseImpl.TAG, "[IsAuraFtuCompleteError]")
        // -100001 is reported as a network error
        if (exception.errorCode == -100001) {
            sender.state.postValue(AuraError(NetworkAuraError))
        } else {
            // Every other error code is reported as a server error, never as an unknown error.
            sender.state.postValue(AuraError(ServerAuraError))
        }
    }
}
