/*
 * Checks two state helpers under Robolectric. getDownloadItemStateItems turns a download's state
 * string and its network, my-downloads, expiry and queue flags into the labels of its menu.
 * setImageFromState sets an ImageView's icon for a state. The expected labels are read from the
 * app's string resources, so the checks follow the resource texts rather than fixed literals.
 */
package com.melvero.mca.go.data.downloads.util

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.zip.DataFormatException

@RunWith(RobolectricTestRunner::class)
class DownloadItemStateKtTest {

    private val context = RuntimeEnvironment.getApplication()
    private val play = context.getString(R.string.downloads_play)
    private val delete = context.getString(R.string.downloads_delete)
    private val detail = context.getString(R.string.downloads_goto_detail)

    /**
     * Every case passes false as the fourth flag. The defaults describe an unexpired item on the
     * network, seen from My downloads, with the queue idle.
     */
    private fun items(state: String, network: Boolean = true, myDownloads: Boolean = true, expired: Boolean = false,
                      queueActive: Boolean = false) =
            context.getDownloadItemStateItems(state, network, myDownloads, false, expired, queueActive)

    @Test
    fun aStateGivesItsMenuItems() {
        // Without network a downloaded item still offers play and delete, but its third entry, the
        // detail link, is dropped.
        assertEquals(listOf(play, delete), items("DOWNLOADED", network = false))
        assertEquals(listOf(context.getString(R.string.downloads_renew), delete, detail), items("DOWNLOADED", expired = true))
        // Outside My downloads the third entry is the plain "go to" string instead of the detail
        // link.
        assertEquals(listOf(context.getString(R.string.downloads_pause), delete, context.getString(R.string.downloads_goto)),
                items("DOWNLOADING", myDownloads = false, queueActive = true))
        assertEquals(listOf(context.getString(R.string.downloads_resume), delete, detail), items("PAUSED_BY_NET"))
        assertEquals(listOf(context.getString(R.string.downloads_retry), delete, detail), items("FAILED"))
        assertEquals(listOf(delete), items("FAILED", network = false))
    }

    @Test
    fun aStateGivesItsIcon() {
        val view = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
        fun icon(state: String?): Int {
            view.setImageFromState(state, android.R.dimen.app_icon_size)
            // createdFromResId gives the drawable resource the shadow built the current image
            // from, so each case compares resource ids.
            return shadowOf(view.drawable).createdFromResId
        }

        assertEquals(R.drawable.ic_d2p_tick, icon("DOWNLOADED"))
        assertEquals(R.drawable.ic_d2p_alert, icon("FAILED"))
        assertEquals(R.drawable.ic_d2p_pause, icon("PAUSED_BY_USER"))
        assertEquals(R.drawable.ic_d2p_arrow_2, icon("QUEUED"))
        // A null state gets arrow_1, which differs from QUEUED's arrow_2.
        assertEquals(R.drawable.ic_d2p_arrow_1, icon(null))
        view.setImageFromState("DOWNLOADING", android.R.dimen.app_icon_size)
        // DOWNLOADING sets a running animation as the view's background rather than as its image.
        assertTrue((view.background as AnimationDrawable).isRunning)
        // An unknown state must throw DataFormatException. The AssertionError is reached only if
        // the call returns, and the empty catch accepts the expected exception.
        try {
            view.setImageFromState("SOMETHING", android.R.dimen.app_icon_size)
            throw AssertionError("an unknown state has no icon")
        } catch (expected: DataFormatException) {
        }
    }
}
