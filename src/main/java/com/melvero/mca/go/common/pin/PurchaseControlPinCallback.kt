/*
 * When invoked, requests the purchase control PIN for the stored use case and session.
 */
package com.melvero.mca.go.common.pin

import com.melvero.mca.gvpclient.GvpSession

class PurchaseControlPinCallback(private val useCase: GetDefaultOBPinsUseCase, private val session: GvpSession)
    : () -> Unit {

    override fun invoke() {
        GetDefaultOBPinsUseCase.getPurchaseControlPin(useCase, session)
    }
}
