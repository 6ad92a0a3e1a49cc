package com.melvero.mca.go.utils.network

/**
 * Published while there is no connection.
 */
object DisconnectedState : NetworkReceiverState()

val CONNECTTION_OFF_STATE: NetworkReceiverState = DisconnectedState
