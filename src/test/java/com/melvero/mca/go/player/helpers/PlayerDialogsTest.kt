/*
 * Drives the player's dialog helpers on a bare Robolectric activity. Each test opens a dialog
 * through PlayerDialogs, reads its message or views, presses buttons and checks which callbacks
 * ran. Presses go through click, which idles the main looper so that posted callbacks have run
 * before the recorded calls are compared.
 */
package com.melvero.mca.go.player.helpers

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PlayerDialogsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Callback names in the order they fire. JUnit makes a fresh test instance for each test, so
     * every test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private fun shown(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun message(dialog: AlertDialog) = (dialog.findViewById(android.R.id.message) as TextView).text.toString()

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val pin = object : PinCallback {
        override fun onPinCancelled() { calls += "cancelled" }
        override fun onPinEntered(pin: String) { calls += "pin $pin" }
    }

    @Test
    fun parentalPinDialogAsksForAFourDigitPinAndCallsBackOnEachButton() {
        PlayerDialogs.showParentalPinDialog(activity, 0, pin)
        var dialog = shown()
        assertEquals(activity.getString(R.string.dialog_message_player_parental_pin), message(dialog))
        // The PIN field is the dialog's custom view, taken from the shadow of that same latest
        // dialog.
        val field = ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).view as EditText }
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD, field.inputType)
        // Six digits go in, yet the final assertion expects "pin 1234", so only the first four may
        // reach onPinEntered.
        field.setText("123456")
        click(dialog, DialogInterface.BUTTON_POSITIVE)

        // An attempt count of 3 switches the message to the retry text, where 0 above gave the
        // first-try text.
        PlayerDialogs.showParentalPinDialog(activity, 3, pin)
        dialog = shown()
        // The resource holds literal backslash-n pairs, which are turned into newlines here to
        // match the text the dialog shows.
        assertEquals(activity.getString(R.string.dialog_message_player_parental_pin_retry_again).replace("\\n", "\n"), message(dialog))
        click(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("pin 1234", "cancelled"), calls)
    }

    @Test
    fun resumeDialogShowsTheTimeAndCallsBackOnEachButton() {
        val resume = object : ResumeCallback {
            override fun onResume2() { calls += "resume" }
            override fun onRestart() { calls += "restart" }
            override fun onCancel() { calls += "cancel" }
        }
        // 300_000 ms is 300 s, or five minutes, which the expected message shows as 0:05:00.
        PlayerDialogs.showResumeDialog(activity, 300_000, resume)
        assertEquals(activity.getString(R.string.dialog_message_player_resume_time).replace("\\n", "\n").format("0:05:00"), message(shown()))
        click(shown(), DialogInterface.BUTTON_POSITIVE)
        PlayerDialogs.showResumeDialog(activity, 0, resume)
        // Positive maps to onResume2 and negative to onRestart, and onCancel is not reached here.
        click(shown(), DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("resume", "restart"), calls)
    }

    @Test
    fun trackChoiceHandsBackTheLanguagesPickedInEachList() {
        val picked = mutableListOf<String?>()
        val dialog = PlayerDialogs.showAudiosAndSubtitlesDialog(activity, "Idiomas",
                listOf(LanguageDataRemote(1, "spa"), LanguageDataRemote(2, "eng")),
                listOf(LanguageDataRemote(3, "spa"), LanguageDataRemote(4, "eng")),
                { subtitle, audio -> picked += listOf(subtitle?.language, audio?.language) }, { picked += "cancel" })
        shadowOf(Looper.getMainLooper()).idle()
        val audios = dialog.findViewById<RecyclerView>(R.id.recyclerListAudios)
        // Measuring and laying out the list makes it bind its rows. Without this,
        // findViewHolderForAdapterPosition finds no holder for position 1.
        audios.measure(0, 0); audios.layout(0, 0, 500, 500)
        // Position 1 of the audio list is eng. The subtitle list is left untouched, and the
        // expected spa is its first entry.
        audios.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("spa", "eng"), picked)
    }
}
