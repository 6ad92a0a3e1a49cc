/*
 * Runs the registration action named in the payload's action field and passes the separate json
 * object to login; unknown actions do nothing.
 */
package com.melvero.mca.go.aura.fragments

import org.json.JSONObject

/**
 * Dispatches the action of a received JSON message
 */
internal class JsonActionRunnable(private val controller: RegistrationController,
                                  private val payload: Any?,
                                  private val json: JSONObject) : Runnable {
    override fun run() {
        // A payload that is not a JSONObject makes the cast throw.
        when ((payload as JSONObject).getString("action")) {
            "login_oidc", "register_autologin" -> controller.login(json)
            "register_close" -> controller.closeRegistration()
        }
    }
}
