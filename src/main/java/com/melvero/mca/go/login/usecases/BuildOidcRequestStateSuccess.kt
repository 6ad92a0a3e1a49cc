/*
 * Wraps a BuildOidcAuthResponse as one LoginOidcUseCaseState outcome.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.model.BuildOidcAuthResponse

class BuildOidcRequestStateSuccess(val response: BuildOidcAuthResponse) : LoginOidcUseCaseState()
