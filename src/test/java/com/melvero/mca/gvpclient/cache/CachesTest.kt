/*
 * Tests the catalogue, pricing-model and user-rights caches against the stub backend. clear
 * empties all three before each test, so each test checks only what it loads itself. The rights
 * test checks two things: two requests make one GetUserRights call, and a later reload reaches a
 * listener registered earlier.
 */
package com.melvero.mca.gvpclient.cache

import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasRelations
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CachesTest {
    @get:Rule
    val backend = Backend()

    @Before
    fun clear() {
        ItaasCatalogCache.clear()
        PricingModelCache.models = null
        UserRightsCache.clearCache()
    }

    /**
     * A subscription whose only product dependency is pid, used to ask hasHardBundle about that
     * pid.
     */
    private fun dependingOn(pid: String) = ItaasSubscription().apply { relations = ItaasRelations().apply { productDependenciesPids = listOf(pid) } }

    @Test
    fun servicesAndSubscriptionsTellWhichServicesExist() {
        // the session's start loads the catalogue's services, then its subscriptions
        backend.openSession()
        // Both service ids and titles must be non-empty before the has- checks below mean
        // anything.
        backend.await { ItaasCatalogCache.subscriptionServiceIds.takeIf { it.isNotEmpty() && ItaasCatalogCache.serviceTitles.isNotEmpty() } }

        assertTrue(ItaasCatalogCache.hasCloudPvr() && ItaasCatalogCache.hasLiveTv() && ItaasCatalogCache.hasAdvancedTv())
        assertFalse(ItaasCatalogCache.hasNetworkPvr())
        assertTrue(ItaasCatalogCache.hasHardBundle(dependingOn("SUB503")))
        assertFalse(ItaasCatalogCache.hasHardBundle(dependingOn("SUB501")))
    }

    @Test
    fun pricingModelsByPid() {
        PricingModelCache.loadPricingModels(backend.config)
        val models = backend.await { PricingModelCache.getPricingModels(listOf("PM702", "PM704")) }

        // Prices come back in the order the pids were asked for: PM702 at 7.5, then PM704 at 2.99.
        assertEquals(listOf(7.5, 2.99), models.map { it.price })
    }

    private class Rights : UserRightsListener {
        var rights: List<UserRight>? = null
        var subscriptions: List<Subscription>? = null
        override fun onUserRights(rights: List<UserRight>, subscriptions: List<Subscription>) {
            this.rights = rights
            this.subscriptions = subscriptions
        }

        override fun onUserRightsError() = throw AssertionError()
    }

    @Test
    fun userRightsAreCachedAndEveryLoadReachesTheRegisteredListeners() {
        backend.signIn("ana")
        val first = Rights()
        UserRightsCache.requestUserRights(backend.context, first)
        backend.await { first.subscriptions }
        assertEquals(listOf(501L), first.subscriptions!!.map { it.id })

        val second = Rights()
        UserRightsCache.requestUserRights(backend.context, second)
        // The second listener is answered from the cache without any await, and the server has
        // counted one GetUserRights.
        assertEquals(first.rights, second.rights)
        assertEquals(1, backend.server.calls("GetUserRights"))

        backend.server.markPaid("ana", "PRD601")
        // Nulling userRights makes the next request reload. The new Rights listener is thrown
        // away, and first, registered earlier, is expected to receive two rights, the second being
        // item 2002 from PRD601.
        UserRightsCache.userRights = null
        UserRightsCache.requestUserRights(backend.context, Rights())
        backend.await { first.rights!!.takeIf { it.size == 2 } }
        assertEquals(2002L, first.rights!![1].catalogItemId)
    }
}
