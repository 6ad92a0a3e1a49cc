/*
 * Sealed base of the listening ready states, such as DefaultListeningMode.
 */
package com.melvero.mca.go.aura.viewmodel.state

sealed class ListeningState : AuraReadyState()
