package com.melvero.mca.go.aura.fragments

import org.json.JSONObject

/**
 * Handles the messages of a sign-up / sign-in web page: sign in with what the page sent, or close
 * the page.
 */
interface RegistrationController {
    fun login(json: JSONObject)

    fun closeRegistration()
}
