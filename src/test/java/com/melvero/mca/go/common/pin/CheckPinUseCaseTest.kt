/*
 * Runs the parental PIN check for an age rating of 18 as ana and answers its dialogs. A wrong PIN
 * makes the use case ask again with a new dialog, and the right PIN calls onSuccess and leaves no
 * dialog showing. enterPin waits for a showing dialog other than the one it last answered, because
 * the second prompt appears only after the backend has judged the first PIN.
 */
package com.melvero.mca.go.common.pin

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import com.melvero.mca.go.common.helpers.pin.PinCheckCallback
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.AgeRating
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class CheckPinUseCaseTest {

    @get:Rule
    val backend = Backend()

    private fun enterPin(previous: AlertDialog?, pin: String): AlertDialog {
        // The !== identity check skips the dialog just answered, which can still be the latest one
        // for a while. Only a different instance that is showing is accepted.
        val dialog = backend.await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it !== previous && it.isShowing } }
        (shadowOf(dialog).view as EditText).setText(pin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return dialog
    }

    @Test
    fun refusesAWrongParentalPinAndAsksAgainThenAcceptsTheRightOne() {
        backend.signIn("ana")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var passed = false
        CheckPinUseCase(WeakReference(activity), object : PinCheckCallback {
            override fun onSuccess() { passed = true }
            override fun onConnectionError() {}
        })(AgeRating().apply { age = 18 })

        // For ana, 0000 is refused and 1234 is accepted.
        val first = enterPin(null, "0000")
        enterPin(first, "1234")
        backend.await { passed.takeIf { it } }
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
