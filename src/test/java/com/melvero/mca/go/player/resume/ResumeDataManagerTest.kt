/*
 * Saves resume points through ResumeDataManager against the backend replacement and reads them
 * back, both per item through getMovieResumeData and through the user's whole resume map. Saving
 * is answered asynchronously, so each read runs inside backend.await and is repeated until the
 * stored time appears.
 */
package com.melvero.mca.go.player.resume

import android.util.LongSparseArray
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.player.tracks.PlaybackTracks
import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.ResumeData
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResumeDataManagerTest {
    @get:Rule val backend = Backend()

    /**
     * Any failure reported while saving fails the test with the request name and the exception.
     */
    private val failures = object : MovieResumeDataManager {
        override fun notifyFailure(requestName: String?, exception: GvpException) = throw AssertionError(requestName, exception)
    }

    private fun item(id: Long, type: ItemType) = VodPlayableItem().apply { itemId = id; itemType = type }

    /**
     * The spa audio track is what the first test later expects as the saved audioCode.
     */
    private fun tracks() = PlaybackTracks().apply { audioCodeTrackSelected = "spa" }

    /** The item's resume point as getMovieResumeData answers it. */
    private fun resumePoint(item: VodPlayableItem): ResumeItem? {
        // The answer is wrapped in a one-element array, so a null resume item still gives await a
        // non-null value once the callback has run.
        var got: Array<ResumeItem?>? = null
        ResumeDataManager.getMovieResumeData(backend.context, item, object : GetResumeDataListener {
            override fun onResumeDataSuccess(resumeDataArray: ResumeItem?) { got = arrayOf(resumeDataArray) }
            override fun onResumeDataFailed(playableId: String, exception: GvpException?) = throw AssertionError(playableId, exception)
        })
        return backend.await { got }[0]
    }

    @Test
    fun savesAMovieResumePointAndTheUserResumeDataServesIt() {
        backend.signIn("ana")
        backend.openSession()
        val movie = item(2001, ItemType.MOV)
        ResumeDataManager.setMovieResumeData(backend.context, movie, tracks(), 300, failures)
        backend.await { resumePoint(movie)?.takeIf { it.time == 300 } }

        var times: LongSparseArray<ResumeData>? = null
        backend.await {
            // Each pass that does not yet see time 300 for id 2001 sends a new request and yields
            // null, so await tries again. That request's answer lands in times for a later pass.
            if (times?.get(2001)?.time == 300) times else null.also {
                ResumeDataManager.getUserResumeData(backend.context, object : UserResumeDataListener {
                    override fun onUserResumeDataSuccess(resumeDataArray: LongSparseArray<ResumeData>?) { times = resumeDataArray }
                    override fun onUserResumeDataFailed() = throw AssertionError("resume data failed")
                })
            }
        }
        assertEquals("spa", resumePoint(movie)!!.audioCode)
    }

    @Test
    fun savesARecordingResumePointAsARecordingItem() {
        backend.signIn("ana")
        backend.openSession()
        val recording = item(9001, ItemType.REC)
        // Recordings are saved through the same movie call, and the stored item type must be REC's
        // value.
        ResumeDataManager.setMovieResumeData(backend.context, recording, tracks(), 120, failures)
        val saved = backend.await { resumePoint(recording)?.takeIf { it.time == 120 } }
        assertEquals(ItemType.REC.value(), (saved as ItemResumeData).itemType)
    }
}
