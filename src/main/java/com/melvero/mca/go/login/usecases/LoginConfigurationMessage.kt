/*
 * A LoginUsecaseState whose message may be null, unlike LoginConfigurationError's.
 */
package com.melvero.mca.go.login.usecases

class LoginConfigurationMessage(val message: String?) : LoginUsecaseState()
