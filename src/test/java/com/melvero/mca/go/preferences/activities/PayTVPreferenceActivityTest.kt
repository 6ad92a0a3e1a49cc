/*
 * Checks the settings screen's PIN, password, device name and a user preference against the
 * backend replacement. setUp signs in and opens a session before the activity is built. tap finds
 * a row by its key and clicks it through the preference screen's own item handler. enter types
 * into a dialog field and presses its positive button, which must be enabled. Results are read
 * from the newest dialog's message or from the row's state, waiting with backend.await, and some
 * are then confirmed by a direct request to the backend.
 */
package com.melvero.mca.go.preferences.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import android.widget.EditText
import com.google.android.gms.cast.framework.CastContext
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.request.uniapi.user.CheckParentalPinRequest
import com.melvero.mca.gvpclient.request2.api.user.UserSettingRequest
import com.melvero.mca.gvpclient.run
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The settings screen: its rows come from the preference resource and each does its job with the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class PayTVPreferenceActivityTest {
    @get:Rule
    val backend = Backend()

    /**
     * userPreferenceIsReadAndSent replaces this with a second activity, which tearDown then
     * closes.
     */
    private lateinit var screen: ActivityController<PayTVPreferenceActivity>

    @Before
    fun setUp() {
        backend.signIn("ana")
        backend.openSession()
        screen = Robolectric.buildActivity(PayTVPreferenceActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Lifecycle failures are swallowed so that the cast resets below still run.
        runCatching { screen.pause().stop().destroy() }
        CastManager.reset()
        CastContext.reset()
    }

    /**
     * A getter, so the fragment is looked up again after screen is swapped for a new activity.
     */
    private val fragment get() = screen.get().fragmentManager.findFragmentById(R.id.content_fragment) as PreferenceFragment

    /** Taps the row as the list does, and gives the dialog it opens. */
    private fun tap(key: String): AlertDialog {
        val root = fragment.preferenceScreen
        // Adapter position of the row with this key. first throws if no row has it.
        val row = (0 until root.rootAdapter.count).first { (root.rootAdapter.getItem(it) as Preference).key == key }
        root.onItemClick(null, null, row, 0)
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    private fun enter(dialog: AlertDialog, id: Int, text: String) {
        dialog.findViewById<EditText>(id).setText(text)
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Message of the newest dialog. The awaits below poll it until it becomes the expected text.
     */
    private fun latestMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun pinIsChangedOnlyAfterTheCurrentOneIsChecked() {
        enter(tap("pref_pin"), R.id.edit_text, "9999")
        assertEquals(screen.get().getString(R.string.pref_pin_wrong), backend.await { latestMessage().takeIf { it.isNotEmpty() } })

        // The right current PIN, 1234, opens a second dialog, told apart from the first by its
        // hint.
        enter(tap("pref_pin"), R.id.edit_text, "1234")
        val newPin = backend.await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).takeIf { it.findViewById<EditText?>(R.id.edit_text)?.hint == "PIN nuevo" } }
        enter(newPin, R.id.edit_text, "2468")
        backend.await { latestMessage().takeIf { it == screen.get().getString(R.string.pref_saved) } }
        // The backend now accepts 2468 as the parental PIN, so the change reached it.
        assertTrue(backend.run<Boolean>(CheckParentalPinRequest(GvpClient.getSession()!!, PinType.PARENTALCONTROL, "2468")).content!!)
    }

    @Test
    fun passwordAndDeviceNameAreSent() {
        // Each change enters the current password and waits for the dialog with the new-password
        // fields. It then fills both fields with nueva1 and waits for the given message.
        fun change(current: String, message: Int) {
            enter(tap("pref_password"), R.id.password_edit_text, current)
            val next = backend.await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).takeIf { it.findViewById<EditText>(R.id.new_pass_edit_text) != null } }
            next.findViewById<EditText>(R.id.new_pass_edit_text).setText("nueva1")
            enter(next, R.id.confirm_new_pass_edit_text, "nueva1")
            backend.await { latestMessage().takeIf { it == screen.get().getString(message) } }
        }
        // A wrong current password comes first, expecting the wrong-password message, and then the
        // right one.
        change("ana999", R.string.pref_password_wrong)
        change("ana123", R.string.pref_saved)
        // A direct change request with the same two passwords is answered true by the backend.
        assertTrue(backend.run<Boolean>(UserSettingRequest.changePassword(GvpClient.getSession()!!, "nueva1", "ana123")).content!!)

        enter(tap("pref_friendlyname"), R.id.edit_text, "Tablet de Ana")
        assertEquals("Tablet de Ana", backend.await { fragment.findPreference("pref_friendlyname").summary })
    }

    @Test
    fun userPreferenceIsReadAndSent() {
        val auraSeen = fragment.findPreference("isAuraFTUcompleted") as CheckBoxPreference
        shadowOf(Looper.getMainLooper()).idle()
        // Idling lets the screen's read of the setting finish, and for this user it starts
        // unchecked.
        assertFalse(auraSeen.isChecked)

        val root = fragment.preferenceScreen
        root.onItemClick(null, null, (0 until root.rootAdapter.count).first { root.rootAdapter.getItem(it) === auraSeen }, 0)

        // After the tap, the row is expected to be checked and disabled.
        backend.await { auraSeen.takeIf { it.isChecked && !it.isEnabled } }
        screen.pause().stop().destroy()
        // A fresh activity reads the value again and must show it checked.
        screen = Robolectric.buildActivity(PayTVPreferenceActivity::class.java).setup()
        backend.await { (fragment.findPreference("isAuraFTUcompleted") as CheckBoxPreference).takeIf { it.isChecked } }
    }
}
