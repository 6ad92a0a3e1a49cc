/*
 * Creates the LoginOidcViewModel for a LoginOidcActivity when invoked as a function. It takes the
 * login dependencies from the application, wraps them in a factory, and gets the view model scoped
 * to the activity.
 */
package com.melvero.mca.go.login.oidc.activities

import android.arch.lifecycle.ViewModelProviders
import com.melvero.mca.go.login.oidc.viewmodel.LoginOidcViewModel
import com.melvero.mca.go.login.oidc.viewmodel.LoginOidcViewModelFactory
import com.melvero.mca.go.utils.getPayTVApplication

internal class LoginOidcViewModelInitializer(val activity: LoginOidcActivity) : () -> LoginOidcViewModel {

    override fun invoke(): LoginOidcViewModel {

        // A null result becomes a ClassCastException, so creation fails at once instead of
        // building a factory without dependencies.
        val loginDependencies = activity.getPayTVApplication().getLoginDependencies()
                ?: throw ClassCastException("Application must extends PayTVApplication")

        val viewModelFactory = LoginOidcViewModelFactory(loginDependencies)

        // ViewModelProviders returns the instance already held for this activity if there is one,
        // so the factory only builds a new view model the first time.
        return ViewModelProviders
                .of(activity, viewModelFactory)
                .get(LoginOidcViewModel::class.java)
    }
}
