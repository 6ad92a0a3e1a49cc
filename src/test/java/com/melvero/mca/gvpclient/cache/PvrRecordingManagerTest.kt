/*
 * Tests PvrRecordingManager against the stub backend as ana: keeping recordings, fetching finished
 * ones, scheduling with a conflict, cancelling with a retry, and protecting. setUp nulls the
 * static instance fields of PvrRecordingManager and DatabaseProvider by reflection before signing
 * in and getting the manager. scheduled refreshes the manager and waits for a non-empty scheduled
 * list. serverRecordings reads the server's own list for a state, for comparison.
 */
package com.melvero.mca.gvpclient.cache

import com.melvero.mca.go.player.fragments.live.homeWithEpg
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.Reply
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.ProtectRecording
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.request2.api.pvr.GetRecordingsRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PvrRecordingManagerTest {
    @get:Rule
    val backend = Backend()
    private lateinit var session: GvpSession
    private lateinit var manager: PvrRecordingManager

    @Before
    fun setUp() {
        for (singleton in listOf(PvrRecordingManager::class.java, DatabaseProvider::class.java)) {
            // Sets the private static "instance" field to null, so the getInstance call below is
            // not handed the object an earlier test built.
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        backend.signIn("ana")
        session = backend.openSession()
        manager = PvrRecordingManager.getInstance(backend.context)
    }

    /** Tomorrow's 18:00 programme on channel 101, which a recording of the whole day on 103 overlaps. */
    private fun tomorrowsProgramme() = LiveSchedule().apply {
        // The id combines the day and the programme: tomorrow's epoch day times 10000 plus 1104.
        // For example, epoch day 20000 gives 200001104.
        id = LocalDate.now().plusDays(1).toEpochDay() * 10000 + 1104
        channelId = 101
        epgProgramId = 1104
        epgSeriesId = 77
    }

    private fun scheduled(): List<PVRRecordingSchedule> {
        manager.refresh()
        // takeIf makes await keep idling until at least one scheduled recording is present.
        return backend.await { manager.getRecordings(PVRRecordingStateType.SCHEDULED).takeIf { it.isNotEmpty() } }
    }

    private fun serverRecordings(state: PVRRecordingStateType) =
        backend.run<GVPPaginatedList<PVRRecordingSchedule>>(GetRecordingsRequest(session, state)).content!!.list

    @Test
    fun keepsRunningAndScheduledRecordingsInSqlite() {
        val changed = mutableListOf<PVRRecordingStateType>()
        val threads = mutableSetOf<Thread>()
        val listener = object : RecordingStateListener {
            override fun onRecordingsError() {}
            // Records each announced state and the thread it arrived on; the thread set is checked
            // below against the test's own thread.
            override fun onStateChanged(state: PVRRecordingStateType) { changed += state; threads += Thread.currentThread() }
            override fun onRecordingsReady() {}
        }
        manager.registerCallback(listener)
        backend.await { changed.takeIf { PVRRecordingStateType.SCHEDULED in it } }

        assertEquals(listOf("Maratón de cine"), manager.getRecordings(PVRRecordingStateType.SCHEDULED).map { it.programName })
        assertTrue(manager.isRecentlyUpdated)
        // Listeners are pages: they hear of the saved recordings on the main thread, not the saving one.
        assertEquals(setOf(Thread.currentThread()), threads)
    }

    @Test
    fun fetchesFinishedAndCancelledRecordings() {
        // the catalogue's services came with the session (cloud PVR)
        backend.await { ItaasCatalogCache.hasCloudPvr().takeIf { it } }
        val got = mutableMapOf<PVRRecordingStateType, List<String>>()
        manager.notifyRecordingFinished(session, object : RecordingsListCallback {
            override fun onRecordings(recordings: GVPPaginatedList<PVRRecordingSchedule>, state: PVRRecordingStateType) {
                got[state] = recordings.list.map { it.programName }
            }

            override fun onError(exception: GvpException) = throw exception
        })
        // Waits for two callbacks, one per state; the cancelled list is expected to be empty.
        backend.await { got.takeIf { it.size == 2 } }

        assertEquals(listOf("Los Andes", "Resumen deportivo"), got[PVRRecordingStateType.FINISHED])
        assertEquals(emptyList<String>(), got[PVRRecordingStateType.CANCELLED])
    }

    @Test
    fun schedulesARecordableProgrammeAndFlagsItsConflict() {
        var error: GvpException? = null
        val failed = object : RecordingSchedulesCallback {
            override fun onSchedules(schedules: List<PVRRecordingSchedule>) {}
            override fun onError(exception: GvpException) { error = exception }
        }
        manager.scheduleRecording(tomorrowsProgramme(), false, failed)
        // No await here: the error is expected during the call itself, before the home screen
        // fills the EPG.
        assertEquals(-100000, error!!.code)

        // the app's own start fills the EPG database with ana's channels
        backend.homeWithEpg().pause().stop().destroy()
        assertTrue(manager.isRecordable(tomorrowsProgramme()))
        // The same programme with cpvrDisable set is expected not to be recordable.
        assertFalse(manager.isRecordable(tomorrowsProgramme().apply { cpvrDisable = true }))

        var schedules: List<PVRRecordingSchedule>? = null
        manager.scheduleRecording(tomorrowsProgramme(), false, object : RecordingSchedulesCallback {
            override fun onSchedules(list: List<PVRRecordingSchedule>) { schedules = list }
            override fun onError(exception: GvpException) = throw exception
        })
        // single fails unless exactly one scheduled entry is named Los Andes.
        val recording = backend.await { schedules }.single { it.programName == "Los Andes" }

        val fetched = Reply<List<PVRRecordingSchedule>>()
        manager.fetchRecordingSchedule(recording, fetched)
        // The fetched schedule is awaited until content is set, and hasConflicts on it is expected
        // to be true.
        assertTrue(PvrRecordingManager.hasConflicts(backend.await { fetched.content }))
    }

    @Test
    fun cancelRetriesOnceWhenTheScheduleChangedOnTheServer() {
        val stale = scheduled().single()
        // Protecting recording 9003 directly on the server leaves the manager's copy stale before
        // the update below.
        backend.run<ProtectRecording>(com.melvero.mca.gvpclient.request.uniapi.user.ProtectRecordingRequest(session, "9003", true))

        var done = false
        manager.updateRecording(stale, false, object : SimpleCompletionCallback {
            override fun onComplete() { done = true }
            override fun onError(exception: GvpException) = throw exception
        })
        backend.await { done.takeIf { it } }

        // Two UpdateRecording calls: the one with the stale copy and the single retry.
        assertEquals(2, backend.server.calls("UpdateRecording"))
        assertEquals(listOf("Maratón de cine"), serverRecordings(PVRRecordingStateType.CANCELLED).map { it.programName })
    }

    @Test
    fun protectsAndUnprotectsARecording() {
        val recording = scheduled().single()
        // Protects and then unprotects the same recording, checking both the reply and the
        // server's scheduled list after each step.
        for (protect in listOf(true, false)) {
            val reply = Reply<ProtectRecording>()
            manager.setProtected(recording, protect, reply)
            assertEquals(protect, backend.await { reply.content }.isProtected)
            assertEquals(protect, serverRecordings(PVRRecordingStateType.SCHEDULED).single().isProtected)
        }
    }
}
