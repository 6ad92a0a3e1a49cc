/*
 * Opens the finished recordings page the way a user would: from the home screen with its guide
 * loaded, through My TV's finished-recordings row of the drawer, into the MyTVActivity that this
 * selection starts. The test waits for two rows, then plays one by tapping its title and another
 * through the action sheet. Each play shows up as a DownloadRequestEvent that onPlay catches from
 * EventBus into played. Deleting through the sheet then shrinks both the shown list and the
 * manager's list, downloaded again from the backend, to one recording.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.go.common.drawer.model.DrawerItem
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.go.mycontents.activities.MyTVActivity
import com.melvero.mca.go.mycontents.recordings.details.PVRDetailsDialogFragment
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.ItaasCatalogCache
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.go.player.fragments.live.homeWithEpg
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType
import com.melvero.mca.gvpclient.openSession
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J20: the finished recordings page, opened from its My TV drawer row, lists them (their channels as the app loaded them); a title and the sheet play a recording, the sheet deletes one. */
@RunWith(RobolectricTestRunner::class)
class MyTVFinishedRecordingsFragmentTest {
    @get:Rule
    val backend = Backend()

    /**
     * Holds the last DownloadRequestEvent received, keeping the previous event until a new play
     * posts one.
     */
    var played: DownloadRequestEvent? = null

    @Subscribe
    fun onPlay(event: DownloadRequestEvent) {
        played = event
    }

    /**
     * Takes the test object off the default EventBus, so it receives no events after the test.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Lays the list out 800 wide and up to 4000 tall so RecyclerView creates its rows, then
     * returns those rows in order. An empty list yields no rows.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun listsFinishedRecordingsPlaysAndDeletesOne() {
        PvrRecordingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // a new process holds no catalogue services: the session's start loads them
        ItaasCatalogCache.clear()
        val home = backend.homeWithEpg()
        EventBus.getDefault().register(this)
        GlideImageLoader.init(backend.context)
        // My TV's "Grabaciones" row of the drawer opens My TV on its page
        val myTv = home.get().navigationDrawerFragment!!.getDrawerItems()!!.first { it.section == DrawerSection.MY_TV }
        val rows = myTv.subItems.map { it as DrawerItem<*, *> }
        val row = rows.first { it.section == DrawerSection.MY_TV_FINISHED_RECORDINGS }
        // The position passed is the row's index among My TV's sub-items plus 2, so a row at index
        // 1 is passed as 3.
        home.get().onNavigationDrawerItemSelected(row, 2 + rows.indexOf(row))
        // Robolectric records the intent that the drawer selection started instead of launching
        // it, and that intent builds the My TV screen here.
        val screen = Robolectric.buildActivity(MyTVActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val activity = screen.get()
        // Waits for a page that has created its view, since the fragment can be in the manager
        // before its view exists.
        val page = backend.await { activity.supportFragmentManager.fragments.filterIsInstance<MyTVFinishedRecordingsFragment>().firstOrNull { it.view != null } }

        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerview_mytv)
        val titles = backend.await { rows(list).takeIf { it.size == 2 } }.map { it.findViewById<TextView>(R.id.text_title_mytv_finished_recordings) }
        assertEquals(listOf("Resumen deportivo", "Los Andes"), titles.map { it.text.toString() })

        titles[0].performClick()
        assertEquals("Resumen deportivo", backend.await { played }.item!!.title)

        // Each call opens the sheet of the second row and clicks the action whose text matches
        // name. It then runs pending fragment transactions so the sheet's result is applied before
        // the next step.
        fun sheetAction(name: String) {
            rows(list)[1].findViewById<View>(R.id.options_button).performClick()
            val sheet = backend.await { activity.supportFragmentManager.findFragmentByTag(PVRDetailsDialogFragment.TAG) as PVRDetailsDialogFragment? }
            rows(sheet.view!!.findViewById(R.id.recycler_actions)).map { it as TextView }.first { it.text == name }.performClick()
            activity.supportFragmentManager.executePendingTransactions()
        }
        sheetAction("Reproducir")
        // played still holds the first event until the new one arrives, hence the check on the
        // title.
        assertEquals("Los Andes", backend.await { played?.item?.title?.takeIf { it == "Los Andes" } })
        sheetAction("Eliminar")
        val left = backend.await { rows(list).takeIf { it.size == 1 } }
        assertEquals("Resumen deportivo", left[0].findViewById<TextView>(R.id.text_title_mytv_finished_recordings).text.toString())
        // the list is downloaded again: the backend no longer has the deleted recording
        backend.await { PvrRecordingManager.getInstance(activity).getRecordings(PVRRecordingStateType.FINISHED).takeIf { it.size == 1 } }
        // Both activities are taken down, the My TV screen first and then the home screen.
        screen.pause().stop().destroy()
        home.pause().stop().destroy()
    }
}
