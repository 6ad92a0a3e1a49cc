/*
 * Checks that each catalogue request type, given a list of pids, comes back from the backend
 * rule's server parsed into its model, and that a category's child links can be filtered by user
 * type. Every request goes through the items helper, which runs it on the backend and unwraps the
 * content list.
 */
package com.melvero.mca.gvpclient.catalog

import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.itaas.ItaasCommercializationItem
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasLink
import com.melvero.mca.gvpclient.model.itaas.ItaasLinkUrl
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveChannel
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveStream
import com.melvero.mca.gvpclient.model.itaas.ItaasSchedule
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList
import com.melvero.mca.gvpclient.model.type.UserType
import com.melvero.mca.gvpclient.run
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CatalogRequestsTest {
    @get:Rule
    val backend = Backend()

    /**
     * The !! turns a reply with no content, such as an error reply, into a NullPointerException,
     * so a failed request shows up as an exception rather than as an assertion message.
     */
    private fun <T> items(request: ContentRequest<*>): List<T> = backend.run<List<T>>(request).content!!

    @Test
    fun contentsByPidForEachRequestType() {
        val c = backend.config
        // Schedule pids depend on the clock: LSC followed by the epoch day times 10000 plus 1102.
        // For epoch day 19000 that gives LSC190001102, so the pid changes every day.
        val today = LocalDate.now()
        assertEquals("Deportes", items<ItaasLiveChannel>(LiveChannelRequest(c, listOf("LCH102")))[0].name)
        assertEquals(listOf("El viaje", "Risa total"), items<ItaasVodCatalogItem>(VodCatalogRequest(c, listOf("MOV2001", "MOV2002"))).map { it.title })
        assertEquals(2, items<ItaasEpisode>(EpisodeRequest(c, listOf("EPI3202")))[0].episodeNumber)
        assertEquals("TVOD", items<ItaasCommercializationItem>(CommercializationRequest(c, listOf("MOV2002")))[0].commercializationType)
        // Stream urls are compared with the server's own base url, because the server's address is
        // only known at run time.
        assertEquals(backend.server.baseUrl() + "/media/live102.m3u8", items<ItaasLiveStream>(LiveStreamRequest(c, listOf("STR102")))[0].publicUrl)
        assertEquals("Plan básico", items<ItaasSubscription>(SubscriptionRequest(c, listOf("SUB501")))[0].title)

        val schedule = items<ItaasSchedule>(ScheduleRequest(c, listOf("LSC${today.toEpochDay() * 10000 + 1102}")))[0]
        // The asserted span is 3 * 3600 = 10800, which is three hours if start and end count
        // seconds.
        assertEquals(3 * 3600L, schedule.end - schedule.start)
        // ProgramRequest is given the same schedule pid as the line above and also yields
        // ItaasSchedule items; the item must belong to channel LCH101.
        assertEquals("LCH101", items<ItaasSchedule>(ProgramRequest(c, listOf("LSC${today.toEpochDay() * 10000 + 1102}")))[0].liveChannelPid)
    }

    @Test
    fun childLinksOfACategoryFilteredByUserType() {
        // The arguments after the category pid are 10, UserType.TELEFONICA and null; with that
        // user type, SUB502 is the only one of CAT2's links left.
        val links = items<GVPPidPaginatedList<ItaasLink>>(ChildLinkRequest(backend.config, listOf("CAT2"), 10, UserType.TELEFONICA, null))
        assertEquals(listOf("SUB502"), links[0].list.map { it.catalogItemPid })

        // single() also asserts that CAT2 yields exactly one link url.
        val url = items<GVPPidPaginatedList<ItaasLinkUrl>>(LinkUrlRequest(backend.config, listOf("CAT2")))[0].list.single().url
        assertEquals(backend.server.baseUrl() + "/billing/offer/SUB502", url)
    }
}
