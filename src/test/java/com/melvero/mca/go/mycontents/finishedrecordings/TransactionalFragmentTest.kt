/*
 * Marks a rental as paid for ana and stores a resume point of 1200 for item 2002, then shows the
 * rented page in a plain activity. The test waits for the first row and checks its title, the
 * remaining-time text and the resume progress bar.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.request.playback.SetItemResumeDataRequest
import com.melvero.mca.gvpclient.run
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J18: the rented tab lists a paid rental with the time left and how far it was watched. */
@RunWith(RobolectricTestRunner::class)
class TransactionalFragmentTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun listsRentalWithTimeLeftAndResume() {
        GlideImageLoader.init(backend.context)
        backend.signIn("ana")
        // Marks PRD601 as paid for ana on the test server, before the session opens.
        backend.server.markPaid("ana", "PRD601")
        val session = backend.openSession()
        backend.run<Boolean>(SetItemResumeDataRequest(session, 2002, ItemType.MOV, 1200))
        val activity = backend.start(FragmentActivity::class.java)
        val page = TransactionalFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.userVisibleHint = true

        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerview_mytv)
        val row = backend.await {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 800, 4000)
            // The row only counts once the adapter holds items too. Until then await is handed
            // null and the list is laid out again.
            list.getChildAt(0)?.takeIf { page.adapter.items.isNotEmpty() }
        }
        assertEquals("Risa total", row.findViewById<TextView>(R.id.text_title_mytv_transactional).text.toString())
        // a 48-hour rental paid within the last second
        val left = row.findViewById<TextView>(R.id.expiration_time_mytv_transactional).text.toString()
        // Both hour counts are accepted, since the time left is just under 48 hours and the hours
        // shown depend on how that is rounded.
        assertTrue(left, left == "Termina en 47 horas" || left == "Termina en 48 horas")
        // For the stored resume point of 1200, the bar is expected to show 20.
        assertEquals(20, row.findViewById<ProgressBar>(R.id.progress_resume).progress)
    }
}
