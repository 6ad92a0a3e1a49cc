/*
 * Tests UserContentManager against the stub backend. Data is first written as ana with a client
 * request, then read back through the manager's listener callbacks, which are awaited on the main
 * looper. setUp calls reset and clear before each test. The second current-episodes call then
 * checks caching by counting the server's calls.
 */
package com.melvero.mca.go.usercontent

import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesListener
import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesManager
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.MovieTag
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.model.type.ProductType
import com.melvero.mca.gvpclient.model.type.TagType
import com.melvero.mca.gvpclient.request.playback.SetItemResumeDataRequest
import com.melvero.mca.gvpclient.requests.content.user.TagProductRequest
import com.melvero.mca.gvpclient.run
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserContentManagerTest {

    @get:Rule
    val backend = Backend()

    @Before
    fun setUp() {
        UserContentManager.reset()
        UserContentManager.clear()
    }

    @Test
    fun currentEpisodesAreTheResumedOnesAndKeptWhileTheSessionIsTheSame() {
        // Saves resume data for episode 3202 at 60, so the server has one current episode for ana.
        backend.run<Boolean>(SetItemResumeDataRequest(backend.signIn("ana"), 3202, ItemType.EPI, 60))
        val got = mutableListOf<List<CurrentEpisode>>()
        val listener = object : UserCurrentEpisodesListener {
            override fun onUserCurrentEpisodesSuccess(userCurrentEpisodes: List<CurrentEpisode>) {
                got.add(userCurrentEpisodes)
            }

            override fun onUserCurrentEpisodesFailed() {
                // A failure is recorded as an empty list, so await still ends and the assertions
                // fail instead of timing out.
                got.add(emptyList())
            }
        }

        UserContentManager.getCurrentEpisodes(backend.context, listener)
        backend.await { got.firstOrNull() }
        UserContentManager.getCurrentEpisodes(backend.context, listener)
        // getOrNull(1) waits for the second answer. The single GetUserCurrentEpisodes call
        // asserted below shows that it came without a new request.
        backend.await { got.getOrNull(1) }

        assertEquals(listOf(3001L to 3202L), got[1].map { it.seriesId to it.episodeId })
        assertEquals(1, backend.server.calls("GetUserCurrentEpisodes"))
    }

    @Test
    fun movieTagsAreWhatTheUserTagged() {
        backend.run<Boolean>(TagProductRequest(backend.signIn("ana"), ProductType.MOVIE, 2001, TagType.FAVORITE, true))
        var tags: List<MovieTag>? = null

        UserContentManager.fetch(backend.context, object : UserCurrentEpisodesManager {
            override fun onUserCurrentEpisodesSuccess(movieTags: List<MovieTag>?) {
                tags = movieTags
            }

            override fun onUserCurrentEpisodesFailed() {
                tags = emptyList()
            }
        })
        backend.await { tags }

        assertEquals(listOf(Triple(2001L, TagType.FAVORITE, true)), tags!!.map { Triple(it.movieId, it.type(), it.value()) })
    }
}
