/*
 * Opens the download action sheet in a bare FragmentActivity, with a Host fragment as its target.
 * It then checks the title line, the action labels for a state and licence end, and the callback a
 * tap makes. open() builds an episode item and shows the sheet tagged with its id. It idles the
 * main looper so the dialog's view exists, then lays out the action list so its rows are created.
 */
package com.melvero.mca.go.downloads.cover

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.util.DownloadItemActions
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo
import com.melvero.mca.gvpclient.model.type.MovieType
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** J22: the download action sheet offers the actions of the download's state and reports the chosen one. */
@RunWith(RobolectricTestRunner::class)
class DownloadCoverDialogFragmentTest {

    /**
     * Records each callback as "id ActionName", or "none", so a test compares plain strings. The
     * sheet reaches it as the target fragment set in open().
     */
    class Host : Fragment(), DownloadItemListener {
        val calls = mutableListOf<String>()
        /**
         * The action's class simple name stands for the chosen action, such as PLAY or RENEW.
         */
        override fun onItemClicked(itemId: Long, option: DownloadItemActions) { calls += "$itemId ${option.javaClass.simpleName}" }
        override fun onNoItemClicked() { calls += "none" }
    }

    private fun open(state: String, licenceEnd: Date): Triple<Host, DownloadCoverDialogFragment, List<TextView>> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val item = VodPlayableItem().apply {
            itemId = 42; title = "Piloto"; movieType = MovieType.EPISODE; seasonNumber = 1; episodeNumber = 2; duration = 3000
            // The info sets only a size of 1536.0, progress 100, the given licence end and the
            // state; every other field is null.
            downloadItemInfo = DownloadItemInfo(null, 1536.0, null, null, null, 100, 0, null, licenceEnd, null, state, null, null, null)
        }
        val sheet = DownloadCoverDialogFragment.newInstance(item, false)
        sheet.setTargetFragment(host, 1)
        // show() commits the dialog's transaction through the main looper. Idling the looper runs
        // that commit, so sheet.view is set on the next line.
        sheet.show(activity.supportFragmentManager, "42")
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.view!!.findViewById<RecyclerView>(R.id.download_action_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 2000)
        return Triple(host, sheet, (0 until list.childCount).map { list.getChildAt(it) as TextView })
    }

    @Test
    fun downloadedItemOffersPlayDeleteAndGoToDownloads() {
        val (host, sheet, actions) = open("DOWNLOADED", Date(System.currentTimeMillis() + 3_600_000))
        // The episode's title line joins season 1, episode 2 and the title as "T1 E2 Piloto".
        assertEquals("T1 E2 Piloto", sheet.view!!.findViewById<TextView>(R.id.text_title_mydownloads).text.toString())
        assertEquals(listOf("Reproducir", "Eliminar", "Ir a Mis descargas"), actions.map { it.text.toString() })
        actions[0].performClick()
        assertEquals(listOf("42 PLAY"), host.calls)
    }

    @Test
    fun expiredLicenceOffersRenewInsteadOfPlay() {
        // A licence end one second in the past counts as expired. The first action becomes the
        // renew action and reports RENEW.
        val (host, _, actions) = open("DOWNLOADED", Date(System.currentTimeMillis() - 1000))
        assertEquals(listOf("Renovar licencia", "Eliminar", "Ir a Mis descargas"), actions.map { it.text.toString() })
        actions[0].performClick()
        assertEquals(listOf("42 RENEW"), host.calls)
    }
}
