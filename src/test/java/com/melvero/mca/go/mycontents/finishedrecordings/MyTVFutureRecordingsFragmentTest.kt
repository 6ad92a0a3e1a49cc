/*
 * Puts the future recordings page straight into a plain FragmentActivity after ana signs in and a
 * session opens, then waits for its list to show her scheduled recording. sheetOfTheFirst does
 * this setup, opens the action sheet from the first row's options button, and returns the page
 * together with the sheet's action rows. Each test then clicks one action. Protecting is checked
 * through the manager's scheduled list, and cancelling through the page switching to its empty
 * state.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.go.mycontents.model.MyTVType
import com.melvero.mca.go.mycontents.recordings.details.PVRDetailsDialogFragment
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.DatabaseProvider
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType
import com.melvero.mca.gvpclient.openSession
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19: the future recordings page lists the scheduled recordings and protects one from its action sheet. */
@RunWith(RobolectricTestRunner::class)
class MyTVFutureRecordingsFragmentTest {
    @get:Rule
    val backend = Backend()

    /**
     * Measures and lays out the list so RecyclerView creates its rows, then returns them in order.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The page with ana's recordings loaded; gives the sheet of the first one's action rows. */
    private fun sheetOfTheFirst(): Pair<MyTVFutureRecordingsFragment, List<TextView>> {
        // Resets the recordings manager and database singletons so this test builds them with its
        // own backend.
        for (singleton in listOf(PvrRecordingManager::class.java, DatabaseProvider::class.java)) {
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        backend.signIn("ana")
        backend.openSession()
        val activity = backend.start(FragmentActivity::class.java)
        // The page reads its kind from the "my_tv_type" argument.
        val page = MyTVFutureRecordingsFragment().apply { arguments = Bundle().apply { putInt("my_tv_type", MyTVType.FUTURE_RECORDINGS.value) } }
        // The page's registration with the recordings manager starts its first refresh.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerview_mytv)
        // firstOrNull yields null while the list is empty, so await is handed null until a row
        // exists.
        val row = backend.await { rows(list).firstOrNull() }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("Maratón de cine", row.findViewById<TextView>(R.id.text_title_mytv_future_recordings).text.toString())

        row.findViewById<View>(R.id.options_button).performClick()
        val sheet = backend.await { activity.supportFragmentManager.findFragmentByTag(PVRDetailsDialogFragment.TAG) as PVRDetailsDialogFragment? }
        // Every action row is cast to TextView, so a row of any other view type would fail here.
        return page to rows(sheet.view!!.findViewById(R.id.recycler_actions)).map { it as TextView }
    }

    @Test
    fun listsScheduledRecordingsAndProtectsOne() {
        val (page, actions) = sheetOfTheFirst()
        assertEquals("Proteger", actions[0].text.toString())
        actions[0].performClick()

        // Waits until the manager's scheduled list holds an entry marked protected.
        val protected = backend.await {
            PvrRecordingManager.getInstance(page.activity).getRecordings(PVRRecordingStateType.SCHEDULED).firstOrNull { it.isProtected }
        }
        assertEquals("Maratón de cine", protected.programName)
    }

    @Test
    fun cancellingFromTheSheetShowsTheUpdatedList() {
        val (page, actions) = sheetOfTheFirst()
        // The second action is the cancel. With ana's scheduled recording cancelled, the page is
        // expected to show its no-contents layout and hide the loading indicator.
        actions[1].performClick()

        backend.await { page.view!!.findViewById<View>(R.id.mytv_nocontents_linearlayout).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, page.view!!.findViewById<View>(R.id.loading_mytv).visibility)
    }
}
