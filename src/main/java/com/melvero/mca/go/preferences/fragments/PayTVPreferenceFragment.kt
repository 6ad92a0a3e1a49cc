/*
 * Manages the account settings screen: the parental PIN, the password, the device name and the
 * backend user preferences shown as checkboxes. onCreate sets click listeners on three keys and
 * loads each UserPreferenceType's checkbox state from the backend. Each click builds a dialog
 * through open(); the text from its result() listener goes into a request through send(). send()
 * turns every outcome into a Boolean: only a success carrying true gives true. Each request reads
 * GvpClient.getSession()!!, so it throws when no session exists.
 */
package com.melvero.mca.go.preferences.fragments

import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.common.widgets.preferences.BaseDialogPreference
import com.melvero.mca.go.common.widgets.preferences.FriendlyNameDialogPreference
import com.melvero.mca.go.common.widgets.preferences.NewPasswordDialogPreference
import com.melvero.mca.go.common.widgets.preferences.PasswordDialogPreference
import com.melvero.mca.go.common.widgets.preferences.PinDialogPreference
import com.melvero.mca.go.common.widgets.preferences.listeners.DialogResultListener
import com.melvero.mca.go.common.widgets.preferences.listeners.NewPasswordListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request.uniapi.user.CheckParentalPinRequest
import com.melvero.mca.gvpclient.request.uniapi.user.GetUserPreferenceRequest
import com.melvero.mca.gvpclient.request.uniapi.user.SetPinRequest
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest
import com.melvero.mca.gvpclient.request2.GvpRequest
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request2.api.user.UserSettingRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R

/**
 * The settings of preferences.xml: the parental PIN (changed after the current one is checked), the
 * password (the current one, then the new one twice), this device's name, and the user preferences
 * (read from and sent to the backend; they can only be switched on).
 */
class PayTVPreferenceFragment : PreferenceFragment(), Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences)
        // All three keys must exist in preferences.xml; findPreference returns null for a missing
        // key, and the assignment then throws.
        listOf("pref_pin", "pref_password", "pref_friendlyname").forEach { findPreference(it).onPreferenceClickListener = this }
        for (type in UserPreferenceType.values()) {
            // Every UserPreferenceType needs a CheckBoxPreference under its preferenceName, or the
            // cast throws.
            val preference = findPreference(type.preferenceName) as CheckBoxPreference
            preference.onPreferenceChangeListener = this
            // The checkbox shows the backend's answer, not a stored value: a failed read shows it
            // unchecked and enabled.
            send(GetUserPreferenceRequest(GvpClient.getSession()!!, type)) { on -> showUserPreference(preference, on) }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "pref_pin" -> askPin(null)
            "pref_password" -> open(PasswordDialogPreference(activity).apply { listener = result { askNewPassword(it) } })
            "pref_friendlyname" -> open(FriendlyNameDialogPreference(activity).apply {
                // The summary changes only when the backend accepts the name; a refused or failed
                // request keeps the old summary.
                listener = result { name -> send(UserSettingRequest.deviceName(GvpClient.getSession()!!, name)) { ok -> if (ok) preference.summary = name } }
            })
        }
        return true
    }

    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        // first throws if no type matches, but only the checkboxes set up in onCreate have this
        // listener, and each of their keys is a type's preferenceName.
        val type = UserPreferenceType.values().first { it.preferenceName == preference.key }
        send(SetUserPreferenceRequest(GvpClient.getSession()!!, type)) { ok -> showUserPreference(preference as CheckBoxPreference, ok) }
        // Returning false stops the framework from toggling the box itself; only the reply changes
        // it, e.g. success leaves it checked and disabled, failure unchecked and enabled.
        return false
    }

    /** A preference switched on stays on: no request switches it off. */
    private fun showUserPreference(preference: CheckBoxPreference, on: Boolean) {
        preference.isChecked = on
        // A checked box is disabled and an unchecked one enabled, so the user can only switch a
        // preference on.
        preference.isEnabled = !on
    }

    /** The current PIN first ([current] null), checked by the backend; then the new one, which is sent. */
    private fun askPin(current: String?) {
        val pin = PinDialogPreference(activity)
        pin.setTitle(R.string.pref_pin_title)
        // The hint tells the user which of the two steps this dialog is.
        pin.hintResId = if (current == null) R.string.pref_pin_current_hint else R.string.pref_pin_new_hint
        pin.setListener(result { value ->
            val session = GvpClient.getSession()!!
            if (current == null) {
                // A correct current PIN opens the second dialog, which receives the checked PIN as
                // current and so sends the new one; a wrong PIN or failed check shows the message
                // and ends the flow.
                send(CheckParentalPinRequest(session, PinType.PARENTALCONTROL, value)) { ok -> if (ok) askPin(value) else tell(R.string.pref_pin_wrong) }
            } else {
                // Only the new PIN goes in this request; the current one was checked in the step
                // before.
                send(SetPinRequest(session, PinType.PARENTALCONTROL, value)) { ok -> tell(if (ok) R.string.pref_saved else R.string.pref_pin_wrong) }
            }
        })
        open(pin)
    }

    /**
     * current is the text from the PasswordDialogPreference; it is sent with the new password, so
     * the backend checks both in one request.
     */
    private fun askNewPassword(current: String) {
        open(NewPasswordDialogPreference(activity, null).apply {
            listener = object : NewPasswordListener {
                override fun onNewPassword(password: String) {
                    send(UserSettingRequest.changePassword(GvpClient.getSession()!!, current, password)) { ok ->
                        tell(if (ok) R.string.pref_saved else R.string.pref_password_wrong)
                    }
                }

                // Cancelling ends the flow without a request or message.
                override fun onNewPasswordCancelled() {}
            }
        })
    }

    /** Shows the dialog with its OK button off until the text is valid. */
    private fun open(preference: BaseDialogPreference) {
        preference.setPreferenceManager(preferenceManager)
        // Setting it invalid starts the dialog with OK switched off.
        preference.setValid(false)
    }

    private fun tell(message: Int) {
        DialogUtils.showMessage(activity, getString(R.string.menu_preferences), getString(message))
    }

    /**
     * Wraps a lambda as a DialogResultListener; a cancelled dialog calls nothing.
     */
    private fun result(onResult: (String) -> Unit) = object : DialogResultListener {
        override fun onDialogResult(value: String) = onResult(value)
        override fun onDialogCancelled() {}
    }

    private fun send(request: GvpRequest<*>, done: (Boolean) -> Unit) {
        GvpClient.execute(request, object : GvpRequestListener<Boolean>() {
            // result == true maps a null result to false.
            override fun onGvpSuccess(result: Boolean?) = done(result == true)
            override fun onGvpFailure(e: GvpException?) = done(false)
        })
    }
}
