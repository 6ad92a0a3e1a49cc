package com.melvero.mca.go.player.preferences

import android.content.Context

/**
 * Player settings kept on this device: whether the parental PIN has been configured here.
 */
object PlayerPreferences {

    private const val FILE = "player_preferences"
    private const val PARENTAL_PIN_CONFIGURED = "parental_pin_configured"

    @JvmStatic
    fun isParentalPinConfigured(context: Context?): Boolean =
            context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)?.getBoolean(PARENTAL_PIN_CONFIGURED, false) ?: false

    @JvmStatic
    fun setParentalPinConfigured(context: Context?, configured: Boolean) {
        context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)?.edit()?.putBoolean(PARENTAL_PIN_CONFIGURED, configured)?.apply()
    }
}
