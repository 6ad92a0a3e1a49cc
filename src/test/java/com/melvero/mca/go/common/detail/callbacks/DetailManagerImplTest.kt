/*
 * Checks how DetailManagerImpl loads a movie, a series and an episode by id, through the callbacks
 * it reports to, against the backend rule's catalogue. The Detail recorder keeps every item, the
 * latest seasons and selected season, the latest episode list and the latest non-null current
 * episode, and counts errors and failures together. load calls getMoviePid and polls the recorder
 * until the test's own condition holds, because results arrive asynchronously and across several
 * callbacks.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.go.common.helpers.detail.DetailCallbacks
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.CurrentEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.model.type.MediaType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailManagerImplTest {

    @get:Rule
    val backend = Backend()

    private class Detail : DetailCallbacks {
        // A list rather than one value, so the series test can use single() to prove that only one
        // item callback arrives.
        val items = ArrayList<ItaasVodCatalogItem>()
        var seasons: List<ItaasSeason>? = null
        var selected: ItaasSeason? = null
        var episodes: List<D2PItaasEpisode>? = null
        var episode: CurrentEpisode? = null
        // onError and onFailure both add to this count, so a test does not depend on which of the
        // two an unknown id triggers.
        var errors = 0

        override fun onItemLoaded(catalogItem: ItaasVodCatalogItem) { items.add(catalogItem) }
        override fun onSeasonsLoaded(seasons: ArrayList<ItaasSeason>, seasonSelected: ItaasSeason?) { this.seasons = seasons; selected = seasonSelected }
        // an episode's page also loads its series, whose own episodes arrive with no current episode
        override fun onEpisodesLoaded(episodes: List<D2PItaasEpisode>, episode: CurrentEpisode?, relevantSeason: ItaasSeason?) { this.episodes = episodes; if (episode != null) this.episode = episode }
        override fun onError() { errors++ }
        override fun onFailure() { errors++ }
    }

    private fun load(id: Long, done: (Detail) -> Boolean): Detail {
        val detail = Detail()
        DetailManagerImpl(backend.context, detail).getMoviePid(id)
        // The done condition names the last callback each case needs: items for a movie, episodes
        // for a series, a current episode for an episode.
        return backend.await { detail.takeIf(done) }
    }

    @Test
    fun movieLoadsWithItsRelatedContents() {
        val movie = load(2001) { it.items.isNotEmpty() }.items[0]
        assertEquals("MOV2001", movie.pid)
        // Both related contents point back to the movie's own pid.
        assertEquals(listOf("MOV2001", "MOV2001"), movie.relatedContents.map { it.sourcePid })
        // its own stream and its trailer are its medias
        assertEquals(listOf(MediaType.MOVIE.value(), MediaType.TRAILER.value()), movie.medias.map { it.type })
        assertEquals("Drama", movie.genres[0].name)
    }

    @Test
    fun seriesLoadsItsSeasonsAndEpisodesWithRelatedContents() {
        val detail = load(3001) { it.episodes != null }
        assertEquals("SER3001", detail.items.single().pid)
        assertEquals(listOf("SEA3101", "SEA3102"), detail.seasons!!.map { it.pid })
        // When no episode is asked for, the first season, SEA3101, is the selected one.
        assertEquals("SEA3101", detail.selected!!.pid)
        assertEquals(listOf("EPI3201", "EPI3202"), detail.episodes!!.map { it.episode.pid })
        assertEquals(listOf("SEA3101"), detail.selected!!.relatedContents.map { it.sourcePid })
        assertEquals(2, detail.episodes!![0].episode.relatedContents.size)
        assertEquals(1, detail.episodes!![1].episode.relatedContents.size)
    }

    @Test
    fun episodeChoosesItsSeasonAndUnknownIdIsAnError() {
        // Id 3201 is an episode, so loading it reports that episode as current and selects its own
        // season, 3101.
        val detail = load(3201) { it.episode != null }
        assertEquals(3201L, detail.episode!!.episodeId)
        assertEquals(3101L, detail.selected!!.id)
        // An id with no catalogue entry produces exactly one error or failure callback and no
        // item.
        assertEquals(1, load(999) { it.errors > 0 }.errors)
    }
}
