/*
 * Runs user-scoped requests against the backend rule, signing in as the same user in each test:
 * resume points, playback heartbeats, recording urls and protection, a boolean user preference,
 * and a personal channel's contents. Where the server records what it received, a test checks that
 * as well as the parsed reply.
 */
package com.melvero.mca.gvpclient.request

import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.PersonalChannelContents
import com.melvero.mca.gvpclient.model.Playback
import com.melvero.mca.gvpclient.model.ProtectRecording
import com.melvero.mca.gvpclient.model.RecordingUrl
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.model.type.StreamType
import com.melvero.mca.gvpclient.request.channel.GetPersonalChannelContentsRequest
import com.melvero.mca.gvpclient.request.playback.GetUserItemsResumeDataRequest
import com.melvero.mca.gvpclient.request.playback.PlaybackHeartBeatRecordingRequest
import com.melvero.mca.gvpclient.request.playback.SetItemResumeDataRequest
import com.melvero.mca.gvpclient.request.uniapi.user.GetRecordingUrlRequest
import com.melvero.mca.gvpclient.request.uniapi.user.GetUserPreferenceRequest
import com.melvero.mca.gvpclient.request.uniapi.user.ProtectRecordingRequest
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest
import com.melvero.mca.gvpclient.run
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UniapiRequestsTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun resumePointsAreKeptAndListedNewestFirst() {
        val session = backend.signIn("ana")
        // Movie 2001 at 30 and then episode 3201 at 600 are stored in that order, so listing
        // newest first must put 3201 before 2001.
        backend.run<Boolean>(SetItemResumeDataRequest(session, 2001, ItemType.MOV, 30))
        backend.run<Boolean>(SetItemResumeDataRequest(session, 3201, ItemType.EPI, 600))

        val page = backend.run<GVPPaginatedList<ItemResumeData>>(GetUserItemsResumeDataRequest(session, 0, 10)).content!!
        assertEquals(listOf(3201L, 2001L), page.list.map { it.itemId })
        // The first item's time is the 600 sent for the episode, which shows that ids and times
        // stay paired after reordering.
        assertEquals(600, page.list[0].time)
    }

    @Test
    fun heartbeatCarriesThePlaySession() {
        // The request gets the strings 9001 and 60 and the number 120; only 120 is checked, as the
        // playbackTime the server recorded.
        val request = PlaybackHeartBeatRecordingRequest(backend.signIn("ana"), "9001", "60", 120)
        // The play session id travels as a header, and the reply's playSessionId must echo it
        // back.
        request.addHeader("X-PlaySessionId", "PS-7")

        assertEquals("PS-7", backend.run<Playback>(request).content!!.playSessionId)
        // Recorded heartbeat values are strings, so 120 is compared as text.
        assertEquals("120", backend.server.heartbeats("ana")[0]["playbackTime"])
    }

    @Test
    fun recordingUrlAndProtection() {
        val session = backend.signIn("ana")
        // With StreamType.DASHAVC, recording 9001 yields an .mpd url under the server's media
        // path.
        val url = backend.run<RecordingUrl>(GetRecordingUrlRequest(session, "9001", StreamType.DASHAVC)).content!!.url
        assertEquals(backend.server.baseUrl() + "/media/REC9001.mpd", url)

        assertTrue(backend.run<ProtectRecording>(ProtectRecordingRequest(session, "9001", true)).content!!.isProtected)
        // Protecting recording 1 does not come back as a reply with isProtected false; it comes
        // back as an error with code 236.
        assertEquals(236, backend.run<ProtectRecording>(ProtectRecordingRequest(session, "1", true)).error!!.code)
    }

    @Test
    fun userPreferenceIsSetThenRead() {
        val session = backend.signIn("ana")
        // The preference reads false before it is set, so the later true can only come from the
        // set request.
        assertEquals(false, backend.run<Boolean>(GetUserPreferenceRequest(session, UserPreferenceType.IS_AURA_FTU_COMPLETE)).content)
        backend.run<Boolean>(SetUserPreferenceRequest(session, UserPreferenceType.IS_AURA_FTU_COMPLETE))
        assertEquals(true, backend.run<Boolean>(GetUserPreferenceRequest(session, UserPreferenceType.IS_AURA_FTU_COMPLETE)).content)
    }

    @Test
    fun personalChannelContents() {
        val contents = backend.run<List<PersonalChannelContents>>(GetPersonalChannelContentsRequest(backend.signIn("ana"), 42)).content!!

        assertEquals(listOf("El viaje", "Los Andes 1x01"), contents.map { it.title })
        // The two items must be back to back: the first ends exactly when the second starts.
        assertEquals(contents[0].endTime, contents[1].startTime)
    }
}
