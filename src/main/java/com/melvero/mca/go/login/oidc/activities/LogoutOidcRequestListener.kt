/*
 * Handles the result of the OIDC logout build request for LogoutOidcActivity. Both outcomes hide
 * progress first. Success stores the logout URL and nonce on the activity and then starts
 * authentication; failure either clears session data or shows an error.
 */
package com.melvero.mca.go.login.oidc.activities

import com.melvero.mca.gvpclient.model.BuildOidcLogoutResponse
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

internal class LogoutOidcRequestListener(private val activity: LogoutOidcActivity) :
        GvpRequestListener<BuildOidcLogoutResponse>() {

    override fun onGvpSuccess(response: BuildOidcLogoutResponse?) {
        activity.hideProgress()
        val logMessage = "[onBuildOidcRequestSuccess]: $response"
        // Both setters run before authenticateOnApp, which is called even when response is null,
        // in which case the values passed are null.
        activity.setLogoutUrl(response?.logoutUrl)
        activity.setNonce(response?.nonce)
        activity.authenticateOnApp()
    }

    override fun onGvpFailure(exception: GvpException?) {
        activity.hideProgress()
        val errorCode = exception?.code
        // Codes 8 and 302 clear the stored data instead of showing the error. A null exception or
        // null code shows the error.
        if (errorCode != null && errorCode == 8
                || errorCode != null && errorCode == 302) {
            activity.clearGvpData()
        } else {
            activity.showBuildOidcError()
        }
    }
}
