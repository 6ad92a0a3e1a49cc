/*
 * Ready state that holds the in-progress text as partialResult.
 */
package com.melvero.mca.go.aura.viewmodel.state

class RecognizingState(val partialResult: String) : AuraReadyState()
