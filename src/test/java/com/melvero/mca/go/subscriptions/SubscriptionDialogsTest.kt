/*
 * Drives the subscription cancel and purchase dialogs through Robolectric against the stub
 * backend. Each test starts a helper on a bare activity and types a purchase PIN into the dialog
 * that asks for it. It then reads the outcome from recorder, which keeps only the last callback.
 * confirmPin waits for the PIN dialog and then for the next dialog shown, which close dismisses
 * with its positive button. Retries are set to zero before each test and back to three after it.
 */
package com.melvero.mca.go.subscriptions

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import com.melvero.mca.go.common.activities.listeners.ActionResultListener
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.PricingModel
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.request2.uniapi.rights.UserRightsRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.request2.GvpRequest
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionDialogsTest {

    @get:Rule
    val backend = Backend()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity)
    /**
     * Null until the helper calls recorder. The purchase test expects it to be still null after
     * the unpaid answer is dismissed.
     */
    private var result: String? = null
    private val recorder = object : ActionResultListener {
        override fun onActionCompleted() {
            result = "completed"
        }

        override fun onActionCancelled() {
            result = "cancelled"
        }
    }
    private val subscription = ItaasSubscription().apply { id = 501; title = "Plan básico" }

    /** Closes the dialog with its positive button. */
    private fun close(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs what the click posted, so the listener's result is set
        // before the assertion that follows close.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the PIN in the dialog that asks for it and confirms; gives the dialog shown next. */
    private fun confirmPin(pin: String): AlertDialog {
        val pinDialog = backend.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        findEdit(pinDialog).setText(pin)
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The identity check skips the PIN dialog, which can still be the latest one while its
        // request runs. await idles until a different dialog is showing.
        return backend.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== pinDialog && it.isShowing } }
    }

    private fun findEdit(dialog: AlertDialog): EditText {
        val root = dialog.window!!.decorView as android.view.ViewGroup
        // Depth-first search of the dialog's view tree that returns the first EditText found;
        // find(root)!! fails the test when the dialog has none.
        fun find(g: android.view.ViewGroup): EditText? = (0 until g.childCount).map { g.getChildAt(it) }
                .firstNotNullOfOrNull { it as? EditText ?: (it as? android.view.ViewGroup)?.let(::find) }
        return find(root)!!
    }

    @Before
    fun noRetries() {
        // With no retries, a failed request reaches the dialog after a single attempt.
        GvpRequest.setRetryCount(0)
    }

    @After
    fun defaultRetries() {
        GvpRequest.setRetryCount(3)
    }

    @Test
    fun cancellingWithTheRightPurchasePinCancelsAndAWrongOneIsRefused() {
        val session = backend.signIn("ana")
        SubscriptionCancelHelper(activity, container).apply { setListener(recorder) }.executeCancellation(subscription)
        // A wrong PIN: the dialog shown after it is closed, and the listener is expected to have
        // heard cancelled.
        close(confirmPin("9999"))
        assertEquals("cancelled", result)

        SubscriptionCancelHelper(activity, container).apply { setListener(recorder) }.executeCancellation(subscription)
        confirmPin("0000")
        assertEquals("completed", result)
        val rights = backend.run<List<UserRight>>(UserRightsRequest(session, backend.config.uniapiUrl)).content!!
        // After the right PIN, the server's rights for ana are expected to no longer hold
        // subscription 501.
        assertEquals(false, rights.any { it.catalogItemId == 501L })
    }

    @Test
    fun subscribingIsAnsweredUnpaidUntilThePaymentIsMade() {
        backend.signIn("ana")
        val price = PricingModel().apply { price = 5.99; currency = "USD"; duration = 2592000 }
        val cine = ItaasSubscription().apply { id = 503; title = "Cine Prime" }
        PurchaseDialog(activity, container).apply { setListener(recorder) }.executePurchase(cine, price)
        close(confirmPin("0000"))
        assertEquals(null, result)

        backend.server.markPaid("ana", "SUB503")
        PurchaseDialog(activity, container).apply { setListener(recorder) }.executePurchase(cine, price)
        confirmPin("0000")
        assertEquals("completed", result)
    }
}
