/*
 * LiveData observer that hands every login state to the activity's renderState, including a null
 * one.
 */
package com.melvero.mca.go.login.oidc.activities

import android.arch.lifecycle.Observer
import com.melvero.mca.go.login.oidc.viewmodel.LoginOidcState

/**
 * State observer of login.
 */
class LoginStateObserver(private val activity: LoginOidcActivity) : Observer<LoginOidcState> {

    override fun onChanged(state: LoginOidcState?) {
        this@LoginStateObserver.activity.renderState(state)
    }
}
