/*
 * Login state carrying the auth request build response, which may be null.
 */
package com.melvero.mca.go.login.oidc.viewmodel

import com.melvero.mca.gvpclient.model.BuildOidcAuthResponse

class LoginOidcStateBuildAuthSuccess(val response: BuildOidcAuthResponse?) : LoginOidcState()
