/*
 * Drives the preference dialogs under Robolectric. Each test builds a preference, opens its dialog
 * through open(), types into its fields, and checks when the OK button turns on and what reaches
 * the listener. The shared results list records values and cancels in the order they arrive, so
 * one assertion covers a whole sequence. click() idles the main looper after each press so that
 * work posted there runs before the asserts. The last test checks the row view of ButtonPreference
 * instead of a dialog.
 */
package com.melvero.mca.go.common.widgets.preferences

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import com.melvero.mca.go.common.widgets.preferences.listeners.DialogResultListener
import com.melvero.mca.go.common.widgets.preferences.listeners.NewPasswordListener
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreferenceDialogsTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity and an empty
     * results list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<String>()
    /**
     * A cancel is stored as the literal "cancelled", so one list shows results and cancels in
     * order.
     */
    private val resultListener = object : DialogResultListener {
        override fun onDialogResult(value: String) { results.add(value) }
        override fun onDialogCancelled() { results.add("cancelled") }
    }

    /**
     * Attaches a PreferenceManager and calls setValid(false), then casts preference.dialog to
     * AlertDialog; callers read its views and buttons straight away, so the dialog must exist with
     * its content after these calls.
     */
    private fun open(preference: BaseDialogPreference): AlertDialog {
        preference.setPreferenceManager(PreferenceManager(activity, 100))
        preference.setValid(false)
        return preference.dialog as AlertDialog
    }

    /**
     * Idling the main looper lets work the click posted, such as listener calls, finish before the
     * test asserts.
     */
    private fun click(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ok(dialog: AlertDialog): Button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

    @Test
    fun pinDialogEnablesOkOnFourDigitsAndDeliversThePin() {
        val preference = PinDialogPreference(activity)
        preference.hintResId = R.string.pref_password_hint
        preference.setListener(resultListener)
        val dialog = open(preference)
        val pin = dialog.findViewById<EditText>(R.id.edit_text)

        // "12" leaves OK disabled and "1234" enables it, so four digits are the threshold this
        // test pins down.
        pin.setText("12")
        assertFalse(ok(dialog).isEnabled)
        pin.setText("1234")
        assertTrue(ok(dialog).isEnabled)
        click(dialog, DialogInterface.BUTTON_POSITIVE)

        assertEquals(listOf("1234"), results)
    }

    @Test
    fun challengeAndFriendlyNameCheckTheirTextAndReportCancel() {
        val challenge = ChallengeDialogPreference(activity)
        challenge.listener = resultListener
        var dialog = open(challenge)
        // "abc123XYZ" has nine characters and keeps OK disabled, while "abc123XYZ0" has ten and
        // enables it.
        dialog.findViewById<EditText>(R.id.edit_text).setText("abc123XYZ")
        assertFalse(ok(dialog).isEnabled)
        dialog.findViewById<EditText>(R.id.edit_text).setText("abc123XYZ0")
        assertTrue(ok(dialog).isEnabled)
        // Cancelling here puts "cancelled" first, ahead of the friendly name in the final list.
        click(dialog, DialogInterface.BUTTON_NEGATIVE)

        val name = FriendlyNameDialogPreference(activity)
        name.listener = resultListener
        dialog = open(name)
        dialog.findViewById<EditText>(R.id.edit_text).setText("Tablet de Ana")
        click(dialog, DialogInterface.BUTTON_POSITIVE)

        assertEquals(listOf("cancelled", "Tablet de Ana"), results)
    }

    @Test
    fun newPasswordNeedsThePatternAndAMatchingConfirmation() {
        val passwords = mutableListOf<String>()
        // The pattern is passed in: "12a4" fails it and keeps the confirmation field disabled,
        // while "5678" matches and enables it.
        val preference = NewPasswordDialogPreference(activity, "[0-9]{4}")
        preference.listener = object : NewPasswordListener {
            override fun onNewPassword(password: String) { passwords.add(password) }
            override fun onNewPasswordCancelled() {}
        }
        val dialog = open(preference)
        val password = dialog.findViewById<EditText>(R.id.new_pass_edit_text)
        val confirmation = dialog.findViewById<EditText>(R.id.confirm_new_pass_edit_text)

        password.setText("12a4")
        assertFalse(confirmation.isEnabled)
        password.setText("5678")
        assertTrue(confirmation.isEnabled)
        // A confirmation that differs only in its last digit must keep OK disabled; only the exact
        // match enables it.
        confirmation.setText("5679")
        assertFalse(ok(dialog).isEnabled)
        confirmation.setText("5678")
        assertTrue(ok(dialog).isEnabled)
        click(dialog, DialogInterface.BUTTON_POSITIVE)

        assertEquals(listOf("5678"), passwords)
    }

    @Test
    fun passwordDialogShowsThePasswordWhileChecked() {
        val preference = PasswordDialogPreference(activity)
        preference.listener = resultListener
        val dialog = open(preference)
        val password = dialog.findViewById<EditText>(R.id.password_edit_text)
        password.setText("ana123")
        dialog.findViewById<CheckBox>(R.id.password_checkbox).isChecked = true
        // Checking the box must set the visible-password variation bit in the field's inputType.
        assertTrue(password.inputType and android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD != 0)
        click(dialog, DialogInterface.BUTTON_POSITIVE)

        assertEquals(listOf("ana123"), results)
    }

    @Test
    fun buttonRowReportsItsClickOnceEnabled() {
        val preference = ButtonPreference(activity)
        preference.buttonTextResId = R.string.dialog_button_ok
        val clicked = mutableListOf<ButtonPreference>()
        // The listener receives the preference itself, so the assertion compares against the same
        // instance.
        preference.listener = ButtonActionListener { clicked.add(it) }
        preference.setButtonEnabled(true)

        // Passing null as the convert view makes getView build a new row inside the given parent.
        val row = preference.getView(null, FrameLayout(activity))
        val button = row.findViewById<Button>(R.id.pref_button)
        // The expected text depends on the string resource dialog_button_ok resolving to "ACEPTAR"
        // in the test's locale.
        assertEquals("ACEPTAR", button.text.toString())
        button.performClick()

        assertEquals(listOf(preference), clicked)
    }
}
