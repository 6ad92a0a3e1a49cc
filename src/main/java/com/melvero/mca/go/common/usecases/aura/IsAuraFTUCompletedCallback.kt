/*
 * Turns the outcome of a user-preference request into an Aura action and passes it to
 * handlerFactory.onActionAvailable, logging each result through the same factory's logger. On
 * success, true maps to TerminateAction and false maps to ShowFTUAction. On failure, the error
 * code and the blank-ness of value pick ShowFTUAction, an AuraError or TerminateAction.
 */
package com.melvero.mca.go.common.usecases.aura

import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.ShowFTUAction
import com.melvero.mca.go.aura.viewmodel.state.TerminateAction
import com.melvero.mca.go.aura.viewmodel.state.UserPreferenceErrorState
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class IsAuraFTUCompletedCallback(private val handlerFactory: IsAuraFTUCompletedUseCaseImpl, val value: String) : GvpRequestListener<Any>() {

    override fun onGvpSuccess(result: Any) {
        // Any result that is not a Boolean throws ClassCastException here before anything is
        // logged or forwarded.
        val auraFTUCompleted = result as Boolean
        handlerFactory.logger.i { "[GetUserPreferenceSuccess:isAuraFTUCompleted]: $auraFTUCompleted" }

        handlerFactory.onActionAvailable(if (auraFTUCompleted) TerminateAction else ShowFTUAction)
    }

    override fun onGvpFailure(error: GvpException) {
        handlerFactory.logger.i { "[GetUserPreferenceError:isAuraFTUCompleted]: $error" }

        /**
         * An error with code 59 is handled like an FTU that has never been completed
         **/
        handlerFactory.onActionAvailable(
                when {
                    // Code 59 is checked first, so it shows the FTU even when value is blank; for
                    // example, code 12 with a blank value gives AuraError.
                    59 == error.code -> ShowFTUAction
                    value.isBlank() -> AuraError(UserPreferenceErrorState)
                    else -> TerminateAction
                })
    }
}
