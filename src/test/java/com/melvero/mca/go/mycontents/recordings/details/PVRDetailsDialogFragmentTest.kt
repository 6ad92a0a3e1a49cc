/*
 * Shows the recording action sheet for a hand-built schedule, with a Host fragment as its target,
 * and reads the action rows it lays out. Each test picks a state, checks the texts and order of
 * the rows, then clicks one row and checks what Host recorded. Host records each listener call as
 * a short string, so the tests can compare both the call and its arguments as one list.
 */
package com.melvero.mca.go.mycontents.recordings.details

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J21: the recording action sheet offers the actions of the recording's state and reports the chosen one. */
@RunWith(RobolectricTestRunner::class)
class PVRDetailsDialogFragmentTest {

    /**
     * Target fragment for the sheet, which appends one entry per listener call.
     */
    class Host : Fragment(), PVRDetailsDialogListener {
        val calls = mutableListOf<String>()
        override fun onPlay(schedule: PVRRecordingSchedule, channel: LiveChannel?) { calls += "play ${schedule.programName}" }
        override fun onBlock(schedule: PVRRecordingSchedule) { calls += "block" }
        override fun onUnblock(schedule: PVRRecordingSchedule) { calls += "unblock" }
        override fun onDelete(schedule: PVRRecordingSchedule) { calls += "delete ${schedule.programName}" }
        override fun onCancel(schedule: PVRRecordingSchedule, series: Boolean) { calls += "cancel series=$series" }
    }

    /**
     * Builds a fresh activity on every call, so each test's sheet has its own fragment manager.
     * seriesId defaults to 0 and type to 1.
     */
    private fun open(state: Int, seriesId: Long = 0, type: Int = 1): Pair<Host, List<TextView>> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val schedule = PVRRecordingSchedule().apply { programName = "Noticias"; this.state = state; this.seriesId = seriesId; this.type = type }
        val sheet = PVRDetailsDialogFragment.newInstance(schedule)
        // The sheet gets Host as its target fragment, with request code 1.
        sheet.setTargetFragment(host, 1)
        sheet.show(activity.supportFragmentManager, PVRDetailsDialogFragment.TAG)
        // Runs the main looper's queued work so the show transaction completes and the sheet's
        // view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.view!!.findViewById<RecyclerView>(R.id.recycler_actions)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 2000)
        // Each action row is taken as a TextView, in the order it was laid out.
        return host to (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun scheduledRecordingOffersBlockAndCancel() {
        // State 1 gives two actions; index 1 is the cancel, which is reported with series false.
        val (host, actions) = open(state = 1)
        assertEquals(listOf("Proteger", "Cancelar grabación"), actions.map { it.text.toString() })
        actions[1].performClick()
        assertEquals(listOf("cancel series=false"), host.calls)
    }

    @Test
    fun seriesRecordingCancelsTheSeries() {
        // State 2 with seriesId 7 and type 2 gives the series wording for the cancel, which is
        // reported with series true.
        val (host, actions) = open(state = 2, seriesId = 7, type = 2)
        assertEquals("Cancelar grabación de la serie", actions[1].text.toString())
        actions[1].performClick()
        assertEquals(listOf("cancel series=true"), host.calls)
    }

    @Test
    fun finishedRecordingOffersPlayDeleteAndBlock() {
        // State 3 gives three actions; index 1 is delete, which is reported with the programme
        // name.
        val (host, actions) = open(state = 3)
        assertEquals(listOf("Reproducir", "Eliminar", "Proteger"), actions.map { it.text.toString() })
        actions[1].performClick()
        assertEquals(listOf("delete Noticias"), host.calls)
    }
}
