/*
 * Checks the dialog helpers on a bare activity. Each call shows an AlertDialog, which the test
 * fetches as the latest one shown, then reads its message and buttons and clicks or cancels it.
 * Clicks and cancels complete through the main looper, so idle() drains it before the outcome is
 * checked. The last test finishes the activity first and expects no dialog at all.
 */
package com.melvero.mca.go.common.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.melvero.mca.go.player.security.DeviceSecurityStatus
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DialogUtilsTest {

    /**
     * JUnit builds the class anew for each test, so each test gets a fresh activity, and finishing
     * it in one test affects no other.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Robolectric remembers the most recent AlertDialog. The cast fails if none was shown.
     */
    private fun shown(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the standard message view that AlertDialog fills from its message text.
     */
    private fun message(dialog: AlertDialog) = (dialog.findViewById(android.R.id.message) as TextView).text.toString()

    @Test
    fun errorDialogsShowTheirTextsAndStayUntilOk() {
        DialogUtils.showConnectionError(activity)
        var dialog = shown()
        assertEquals(activity.getString(R.string.dialog_connection_text), message(dialog))
        assertEquals(activity.getString(R.string.dialog_button_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // Not cancelable: back or an outside tap cannot dismiss it, only its button.
        assertFalse(shadowOf(dialog).isCancelable)

        DialogUtils.showGvpError(activity, GvpException("Contenido no disponible", 12))
        // The whole message equals the exception's text, so the code 12 does not appear in it.
        assertEquals("Contenido no disponible", message(shown()))

        DialogUtils.showDrmError(activity, DeviceSecurityStatus.ROOTED)
        dialog = shown()
        assertEquals(activity.getString(R.string.player_incompatible_drm_rooted), message(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Dismissal after a button click is posted to the main looper, so the dialog keeps showing
        // until the looper is drained.
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun confirmationCallsBackOnEachButton() {
        val clicks = mutableListOf<Int>()
        val listener = DialogInterface.OnClickListener { _, which -> clicks.add(which) }

        // Positive and negative share one listener, and the which argument tells them apart.
        DialogUtils.showDialogWithIconRes(activity, "Alquilar", "¿Alquilar la película?", R.string.dialog_button_ok,
                listener, listener, true, null)
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        DialogUtils.showDialogWithIconRes(activity, "Alquilar", "¿Alquilar la película?", R.string.dialog_button_ok,
                listener, listener, true, null)
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        // Each dialog records one click, in the order the buttons were pressed.
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks)
    }

    @Test
    fun alertWithoutNegativeLabelHasOneButtonAndInfoGoesToCancelListener() {
        var cancelled = false
        // Only a positive label is given, so the negative button ends up GONE.
        DialogUtils.showDialogWithButtons(activity, "Aviso", "Descarga terminada", "Ver", null, null, null,
                DialogInterface.OnCancelListener { cancelled = true })
        val dialog = shown()
        assertEquals("Ver", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        // cancel(), not a button, is what reaches the OnCancelListener.
        dialog.cancel()
        idle()
        assertEquals(true, cancelled)
    }

    @Test
    fun nothingIsShownOverAFinishingActivity() {
        activity.finish()
        DialogUtils.showGenericError(activity)
        // Robolectric starts each test with no dialog recorded, so null means this call showed
        // nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
