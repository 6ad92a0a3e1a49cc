/*
 * Ready state that carries the message text of a result request.
 */
package com.melvero.mca.go.aura.viewmodel.state

class ResultRequestState(val message: String) : AuraReadyState()
