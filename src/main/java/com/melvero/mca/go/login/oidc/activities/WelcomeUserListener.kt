/*
 * Handles the user fetch for LoginOidcActivity. Every outcome hides progress first. Only a user
 * whose parental control PIN is on first use gets the welcome screen; every other result shows the
 * welcome error.
 */
package com.melvero.mca.go.login.oidc.activities

import com.melvero.mca.go.tagging.Logger
import com.melvero.mca.go.usercontent.listeners.UserListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Gère la récupération de l'utilisateur et affiche la page de bienvenue lors de sa première utilisation.
 */
internal class WelcomeUserListener(private val activity: LoginOidcActivity) : GvpRequestListener<User>(), UserListener {

    /**
     * Any fetch failure, whatever its code, shows the same error as a user who is not on first
     * use.
     */
    override fun onGetUserFailure(exception: GvpException?) {
        activity.hideProgress()
        activity.showErrorWelcome()
    }

    override fun onGetUserSuccess(user: User?) {
        activity.hideProgress()
        Logger.log("success")
        // A null user takes the error branch, the same as a user already past first use.
        if (user != null && user.isFirstUse(PinType.PARENTALCONTROL)) {
            // closeLogin runs before the register success and welcome layout are shown, and the
            // first name is filled in last.
            activity.closeLogin()
            activity.showRegisterSuccess()
            activity.showWelcomeLayout()
            val userName = user.firstName
            activity.showUserName(userName)
        } else {
            activity.showErrorWelcome()
        }
    }
}
