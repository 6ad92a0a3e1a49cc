/*
 * Passes the use case's collected pinNumbers to its listener, if set.
 */
package com.melvero.mca.go.common.pin

class PinNumbersDeliveryCallback(private val useCase: GetDefaultOBPinsUseCase) : () -> Unit {

    override fun invoke() {
        useCase.listener?.onSuccess(useCase.pinNumbers)
    }
}
