/*
 * A field-less LoginUsecaseState; being an object, one instance is shared everywhere.
 */
package com.melvero.mca.go.login.usecases

object LoginConfigurationEmpty : LoginUsecaseState()
