/*
 * A field-less InitializationUsecaseState singleton; it carries no data of its own.
 */
package com.melvero.mca.go.login.usecases

object InitializationWrongPasswordState : InitializationUsecaseState()
