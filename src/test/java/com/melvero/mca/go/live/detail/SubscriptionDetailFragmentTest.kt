/*
 * Drives a signed-in user from a movie's detail page to the subscription page of its plan, then
 * through the purchase PIN: a wrong PIN, a right PIN before payment, a paid purchase, a
 * cancellation and a second purchase. The test builds HomeActivity and opens the title by posting
 * a ProductEvent on the default EventBus, and reads each button row's text through label. The pin
 * helper always takes the newest showing dialog that differs from the one passed in, so each call
 * must get the last dialog the test holds. message reads a dialog's text and closes it with its
 * positive button. setUp clears the user-rights cache and rebuilds the download manager before
 * each test, and tearDown takes the activity down.
 */
package com.melvero.mca.go.live.detail

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.go.common.widgets.layouts.DoubleButtonLayout
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.type.ProductType
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import com.melvero.mca.gvpclient.cache.UserRightsCache
import org.robolectric.RuntimeEnvironment
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionDetailFragmentTest {
    @get:Rule
    val backend = Backend()
    /**
     * Set only once the test builds HomeActivity, and null until then, so tearDown uses a safe
     * call.
     */
    private var home: ActivityController<HomeActivity>? = null

    @Before
    fun setUp() {
        UserRightsCache.clearCache()
        DownloadManagerInjector.downloadManager = null
        (RuntimeEnvironment.getApplication() as PayTVApplication).initDownloadManager()
    }

    @After
    fun tearDown() {
        // runCatching stops a failure while the activity is taken down from hiding the test's own
        // result.
        home?.let { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * A DoubleButtonLayout keeps its text in button_double_main. Any other row must be a
     * ButtonLayout whose first child is a TextView, or the casts throw ClassCastException.
     */
    private fun label(button: View): String = when (button) {
        is DoubleButtonLayout -> button.findViewById<TextView>(R.id.button_double_main).text.toString()
        else -> ((button as ButtonLayout).getChildAt(0) as TextView).text.toString()
    }

    /** The title's page as the frame opens it, once its buttons show; gives them. */
    private fun titleButtons(): List<View> {
        // Each call posts a new event for title 2001, so calling this after the purchase reopens
        // the page with the updated rights.
        EventBus.getDefault().post(ProductEvent(2001, ProductType.MOVIE, "track", "ux", null))
        val page = home!!.get().supportFragmentManager.findFragmentByTag(DrawerSection.VOD_DETAIL.name) as VodDetailFragment
        val list = page.view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        // Waits until at least three button rows are laid out; callers pick a row by label or by
        // index among them.
        return backend.await { (0 until list.childCount).map { list.getChildAt(it) }.takeIf { it.size >= 3 } }
    }

    /** Types the PIN in the latest dialog (not [previous]), confirms it and gives the dialog shown next. */
    private fun pin(previous: AlertDialog?, pin: String): AlertDialog {
        // The identity check against previous stops the helper from typing into a dialog it has
        // already answered.
        val dialog = backend.await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it !== previous && it.isShowing } }
        (shadowOf(dialog).view as EditText).setText(pin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Gives back the dialog that follows the confirm, such as the message with the result of
        // the PIN, not the PIN dialog.
        return backend.await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it !== dialog && it.isShowing } }
    }

    /**
     * The dialog is closed after its text is read, so the next click on the page can show a new
     * dialog.
     */
    private fun message(dialog: AlertDialog) = shadowOf(dialog).message.toString().also { dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }

    @Test
    fun theSubscriptionPageSellsThePlanWithThePurchasePinAndCancelsIt() {
        backend.signIn("luis")
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle())).setup()
        titleButtons().first { label(it) == "Suscribirme a Plan básico" }.performClick()
        val page = home!!.get().supportFragmentManager.findFragmentByTag(DrawerSection.SUBSCRIPTION_DETAIL.name)!!.view!!
        val button = backend.await { page.findViewById<Button>(R.id.button_subscription_detail).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("9.99 USD cada 30 días", page.findViewById<TextView>(R.id.price_subscription_detail).text.toString())
        assertEquals("Canales y series", page.findViewById<TextView>(R.id.description_subscription_detail).text.toString())

        assertEquals("Suscribirme", button.text.toString())
        button.performClick()
        // No dialog has been shown yet, so null is passed. "2222" is refused with "PIN
        // incorrecto".
        var shown = pin(null, "2222")
        assertEquals("PIN incorrecto", message(shown))
        button.performClick()
        // Passing shown skips the closed refusal. "1111" is accepted, but SUB501 is not paid yet,
        // so the purchase fails with "Pago no realizado".
        shown = pin(shown, "1111")
        assertEquals("Pago no realizado", message(shown))
        // Marks SUB501 as paid for "luis"; the next purchase with the same PIN goes through.
        backend.server.markPaid("luis", "SUB501")
        button.performClick()
        shown = pin(shown, "1111")
        assertEquals("Tu compra se ha realizado.", message(shown))
        // The same button turns into the cancel action once the rights are reloaded.
        backend.await { button.takeIf { it.text == "Cancelar suscripción" } }
        // Back on the title page, the first button is now play, because the subscription grants
        // the title.
        assertEquals("Reproducir", label(titleButtons()[0]))

        // Waits until the subscription page can be found by its tag again before its button is
        // used.
        backend.await { home!!.get().supportFragmentManager.findFragmentByTag(DrawerSection.SUBSCRIPTION_DETAIL.name) }
        button.performClick()
        // Cancelling also asks for the purchase PIN, and afterwards the button offers the
        // subscription again.
        shown = pin(shown, "1111")
        backend.await { button.takeIf { it.text == "Suscribirme" } }

        // subscribing again, once paid, gives the plan back
        button.performClick()
        // After the cancellation the earlier payment no longer counts, so the right PIN again
        // gives "Pago no realizado" until SUB501 is marked paid a second time.
        shown = pin(shown, "1111")
        assertEquals("Pago no realizado", message(shown))
        backend.server.markPaid("luis", "SUB501")
        button.performClick()
        assertEquals("Tu compra se ha realizado.", message(pin(shown, "1111")))
        backend.await { button.takeIf { it.text == "Cancelar suscripción" } }
    }
}
