/*
 * A field-less InitializationUsecaseState; one shared instance, matched by identity or type.
 */
package com.melvero.mca.go.login.usecases

object InitializationRestartState : InitializationUsecaseState()
