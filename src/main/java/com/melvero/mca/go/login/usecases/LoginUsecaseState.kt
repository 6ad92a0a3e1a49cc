/*
 * Root of the closed set of login use case states.
 */
package com.melvero.mca.go.login.usecases

sealed class LoginUsecaseState
