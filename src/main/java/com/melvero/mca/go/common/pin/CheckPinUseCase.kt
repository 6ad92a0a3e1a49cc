/*
 * Gates an action behind the parental PIN. Invoking the use case requests a GVP session for the
 * given age rating, and the companion helpers then show either the first-time PIN setup dialog or
 * the PIN entry dialog. A PIN that passes local format validation is checked by the server through
 * CheckParentalPinRequest on a newly requested session. An explicit true calls the callback's
 * onSuccess; a false or null answer, a request failure or a session error increments retryCount
 * and shows the entry dialog again. Cancelling either dialog notifies ReminderScheduler and never
 * calls the callback.
 */
package com.melvero.mca.go.common.pin

import android.content.Context
import com.melvero.mca.go.common.helpers.pin.PinCheckCallback
import com.melvero.mca.go.common.usecases.UseCase
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler
import com.melvero.mca.go.player.preferences.PlayerPreferences
import com.melvero.mca.go.player.helpers.ParentalPinListener
import com.melvero.mca.go.player.helpers.PinCallback
import com.melvero.mca.go.player.helpers.PlayerDialogs
import com.melvero.mca.go.analytics.events.AnalyticsEventType
import com.melvero.mca.go.tagging.types.PinEvent
import com.melvero.mca.go.utils.parental.parentalPinIsValid
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.AgeRating
import com.melvero.mca.gvpclient.model.type.EventType
import com.melvero.mca.gvpclient.model.type.PinType
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request.uniapi.user.CheckParentalPinRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import java.lang.ref.WeakReference

/**
 * Holds the state for one PIN check: the context is held weakly, and the companion helpers read
 * and mutate callback and retryCount across dialog rounds.
 */
class CheckPinUseCase(@JvmField val contextReference: WeakReference<Context>, @JvmField var callback: PinCheckCallback?) : UseCase {

    /**
     * Counts server-side rejections, request failures and session errors. It is handed to the PIN
     * dialog on each re-prompt and is never reset here, so it only grows for the life of the
     * instance.
     */
    @JvmField var retryCount: Int = 0

    /**
     * This only starts the chain: the age rating and this instance go to the session listener, and
     * no dialog is opened from here.
     */
    operator fun invoke(ageRating: AgeRating?) { GvpClient.requestSession(contextReference.get(), GvpClientQueryUserInfoSessionListener(ageRating, this)) }

    companion object {
        private val TAG = CheckPinUseCase::class.java.simpleName

        private fun addEvent(event: PinEvent) = logEvent(event, "", null)

        private fun logEvent(event: EventType, msg: String, extra: String?) {
            val message = event.toString() + " " + msg + " " + extra
        }

        /**
         * The numeric code is rendered in lowercase hexadecimal, so an error code of 255 is passed
         * on as ff.
         */
        internal fun addEvent(event: EventType, code: Int, extra: String?) = logEvent(event, Integer.toHexString(code).toString(), extra)

        /**
         * Both dismissal paths end here, so the reminder scheduler hears of every cancellation
         * while the callback gets nothing.
         */
        private fun cancelDialog(event: PinEvent) {
            ReminderScheduler.onPinDialogCancelled()
            addEvent(event)
        }

        /**
         * On the first-time path, a PIN accepted by the setup dialog is stored as configured
         * before success is reported. This means CheckPinUserListener's later checks skip this
         * path, because that path requires the PIN to be unconfigured.
         */
        internal fun onD2PCheckParentalPermissionFirstTime(event: CheckPinUseCase) {
            PlayerDialogs.showParentalPinNotConfiguredDialog(event.contextReference.get(), object : ParentalPinListener {
                override fun onPinOk() {
                    PlayerPreferences.setParentalPinConfigured(event.contextReference.get(), true)
                    if(event.callback != null) event.callback!!.onSuccess()
                    addEvent(PinEvent.DIALOG_PIN_END)
                }

                override fun onPinDismissed() {
                    cancelDialog(PinEvent.DIALOG_PIN_END)
                }
            })
        }

        internal fun onD2PCheckParentalPermission(event: CheckPinUseCase) {
            PlayerDialogs.showParentalPinDialog(event.contextReference.get(), event.retryCount, object : PinCallback {
                override fun onPinEntered(pin: String) {
                    // A PIN failing the local format check re-opens the dialog with no server call
                    // and no counted attempt, so retryCount stays unchanged.
                    if (parentalPinIsValid(pin)) checkPin(event, pin)
                    else onD2PCheckParentalPermission(event)
                }

                override fun onPinCancelled() {
                    cancelDialog(PinEvent.DIALOG_PIN_END)
                }
            })
        }

        /**
         * Each attempt requests its own session. A session error counts as an attempt and
         * re-prompts, the same way a wrong PIN does.
         */
        private fun checkPin(event: CheckPinUseCase, pin: String) {
            GvpClient.requestSession(event.contextReference.get(), object : GVPSessionListener {
                override fun onSession(session: GvpSession) = playOnPinChecked(event, session, pin)
                override fun onError(exception: GvpException) {
                    addEvent(AnalyticsEventType.PLAYER_ERROR_GVP, exception.code, "PlayOnPin: " + exception.message)
                    event.retryCount++
                    onD2PCheckParentalPermission(event)
                }
            })
        }

        private fun playOnPinChecked(event: CheckPinUseCase, session: GvpSession, PIN: String){
            val request = CheckParentalPinRequest(session, PinType.PARENTALCONTROL, PIN)
            val requestKey = request.getRequestKey()
            GvpClient.execute(request, object : GvpRequestListener<Boolean>() {
                override fun onGvpSuccess(result: Boolean?) {
                    // Anything but an explicit true from the server is treated as a wrong PIN. It
                    // counts an attempt and re-prompts.
                    if (result != true) {
                        event.retryCount++
                        addEvent(PinEvent.DIALOG_PIN_END)
                        onD2PCheckParentalPermission(event)
                        return
                    }
                    if(event.callback != null)  event.callback!!.onSuccess()
                    addEvent(PinEvent.DIALOG_PIN_END)
                }

                // A failed request is handled like a wrong PIN: the request key and message are
                // logged, the attempt is counted and the dialog reappears.
                override fun onGvpFailure(exception: GvpException) {
                    event.retryCount++
                    val msg = "$requestKey : ${exception.message}"
                    addEvent(AnalyticsEventType.PLAYER_ERROR_GVP, exception.code, msg)
                    addEvent(PinEvent.DIALOG_PIN_END)
                    onD2PCheckParentalPermission(event)
                }
            })
        }
    }

    /**
     * After clearing, a later success finds a null callback and is dropped.
     */
    override fun onClear() {
        callback = null
        contextReference.clear()
    }
}
