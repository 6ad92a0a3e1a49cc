/*
 * Handles the reply to the FTU-complete preference request. Any success moves on to the user
 * lookup, whether the Boolean result is true, false or null. A failure ends the flow by posting a
 * network or server error into the sender's state.
 */
package com.melvero.mca.go.aura.callbacks

import android.util.Log
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.NetworkAuraError
import com.melvero.mca.go.aura.viewmodel.state.ServerAuraError
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class SetIsAuraFtuCompleteListener(private val sender: SetAuraFTUCompletedUseCaseImpl) : GvpRequestListener<Boolean>() {

    override fun onGvpSuccess(result: Boolean?) {
        Log.d(SetAuraFTUCompletedUseCaseImpl.TAG, "[IsAuraFtuCompleteSuccess]")
        SetAuraFTUCompletedUseCaseImpl.getFirstNameAndAuraId(sender)
    }

    override fun onGvpFailure(exception: GvpException) {
        Log.d(SetAuraFTUCompletedUseCaseImpl.TAG, "[IsAuraFtuCompleteError]")
        // -100001 is reported as a network error
        if (exception.code == -100001) {
            sender.state.postValue(AuraError(NetworkAuraError))
        } else {
            // Every other code, including other negative codes, is reported as a server error.
            sender.state.postValue(AuraError(ServerAuraError))
        }
    }
}
