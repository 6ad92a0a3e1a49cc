/*
 * Signs ana in, loads her scheduled recordings through the recordings manager, hands them to the
 * recordings adapter and lays the list out in a RecyclerView so that its first row exists. The
 * test then clicks the row's options button and its title text. A callback records each click in
 * order, so the test checks both the shown title and which callback each view reaches.
 */
package com.melvero.mca.go.mycontents.adapters

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.DatabaseProvider
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType
import com.melvero.mca.gvpclient.openSession
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19: the scheduled recordings the backend holds are listed, and a row's options reach the host. */
@RunWith(RobolectricTestRunner::class)
class RecordingsAdapterTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun listsScheduledRecordingsAndReportsTheChosenOne() {
        for (singleton in listOf(PvrRecordingManager::class.java, DatabaseProvider::class.java)) {
            // Clears the static instance field of each class, so a manager or database built by an
            // earlier test in the same process is not reused with this test's backend.
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        backend.signIn("ana")
        backend.openSession()
        val manager = PvrRecordingManager.getInstance(backend.context)
        manager.refresh()
        // The takeIf turns an empty list into null, so await is handed null until the refresh has
        // stored at least one scheduled recording.
        val scheduled = backend.await { manager.getRecordings(PVRRecordingStateType.SCHEDULED).takeIf { it.isNotEmpty() } }

        val adapter = RecordingsAdapter(backend.context, 120, 90)
        val actions = mutableListOf<String>()
        adapter.setListener(object : RecordingActionCallback {
            override fun onScheduleSelected(schedule: PVRRecordingSchedule) { actions += "open ${schedule.programName}" }
            override fun onScheduleAction(schedule: PVRRecordingSchedule) { actions += "options ${schedule.programName}" }
        })
        adapter.setSchedules(scheduled)
        val list = RecyclerView(backend.context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // RecyclerView creates its rows only during measure and layout, so without these two calls
        // childCount stays 0. The width is fixed at 800 and the height is capped at 2000.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 2000)

        val row = list.getChildAt(0)
        assertEquals(1, list.childCount)
        assertEquals("Maratón de cine", row.findViewById<TextView>(R.id.text_title_mytv_future_recordings).text.toString())
        row.findViewById<View>(R.id.options_button).performClick()
        row.findViewById<View>(R.id.text_title_mytv_future_recordings).performClick()
        // The options button reaches onScheduleAction and the title reaches onScheduleSelected,
        // recorded in the order they were clicked.
        assertEquals(listOf("options Maratón de cine", "open Maratón de cine"), actions)
    }
}
