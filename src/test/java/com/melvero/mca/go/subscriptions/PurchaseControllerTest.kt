/*
 * Checks which listener callback the purchase controller chooses for one catalogue item, given the
 * signed-in user's rights on the stub backend. decide fetches the item and ana's rights with real
 * client requests. It starts a controller with both and with the subscriptions derived from the
 * rights, then returns the callback it heard as a string. Marking a product paid on the server
 * between two calls changes the rights that the second call fetches.
 */
package com.melvero.mca.go.subscriptions

import com.melvero.mca.go.content.subscriptions.listeners.PurchaseListener
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.catalog.VodCatalogRequest
import com.melvero.mca.gvpclient.model.PricingModel
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.request2.uniapi.rights.UserRightsRequest
import com.melvero.mca.gvpclient.run
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseControllerTest {

    @get:Rule
    val backend = Backend()

    /** What the controller decided, as "granted", "prices: ...", "subscriptions: ..." or "error". */
    private fun decide(pid: String): String {
        val session = backend.signIn("ana")
        // content!! and [0] fail the test at once if the catalogue request failed or returned no
        // item.
        val item = backend.run<List<ItaasVodCatalogItem>>(VodCatalogRequest(backend.config, listOf(pid))).content!![0]
        val rights = backend.run<List<UserRight>>(UserRightsRequest(session, backend.config.uniapiUrl)).content!!
        // Stays null until a callback fires. await idles the main looper until then and fails with
        // "no answer in time" after 30 s if no callback fires.
        var outcome: String? = null
        PurchaseController(backend.context, item, rights, UserRightsCache.toSubscriptions(rights)).start(object : PurchaseListener {
            override fun onRightsGranted() {
                outcome = "granted"
            }

            override fun onProceed() {
                outcome = "proceed"
            }

            override fun onPurchaseCompleted(result: List<*>) {
                outcome = "prices: " + result.map { (it as PricingModel).price }
            }

            override fun onPurchaseError() {
                outcome = "error"
            }

            override fun onSubscriptionsLoaded(subscriptions: List<ItaasSubscription>?) {
                outcome = "subscriptions: " + subscriptions?.map { it.title }
            }

            override fun onTvodServiceEnabled() {
                outcome = "tvod blocked"
            }
        })
        return backend.await { outcome }
    }

    @Test
    fun aRentalOffersItsPriceUntilItIsPaid() {
        assertEquals("prices: [2.99]", decide("MOV2002"))

        // The next decide fetches rights that now include PRD601, so the same rental is expected
        // to come back granted.
        backend.server.markPaid("ana", "PRD601")

        assertEquals("granted", decide("MOV2002"))
    }

    @Test
    fun aSubscriptionTitlePlaysForItsSubscribersAndOffersTheOthersTheirSubscription() {
        assertEquals("granted", decide("MOV2001"))
        assertEquals("subscriptions: [Cine Prime]", decide("MOV2003"))
    }
}
