/*
 * Common base type for every state published as a network update.
 */
package com.melvero.mca.go.utils.network

abstract class NetworkReceiverState
