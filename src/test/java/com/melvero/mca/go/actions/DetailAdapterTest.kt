/*
 * Drives DetailAdapter with a movie from the VOD catalog request and the signed-in user's rights,
 * both fetched through the Backend rule. The test checks the order of the buttons, the rent
 * button's price label and what a click on that button asks of the page. The page's listener
 * interfaces are dynamic proxies that log each call's name and arguments into calls, so the
 * assertions read the adapter's requests from that list.
 */
package com.melvero.mca.go.actions

import android.widget.FrameLayout
import android.widget.TextView
import com.melvero.mca.go.actions.listeners.SubscriptionListener
import com.melvero.mca.go.actions.listeners.VodCatalogListener
import com.melvero.mca.go.actions.listeners.UpdateButtonListener
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.catalog.VodCatalogRequest
import com.melvero.mca.gvpclient.model.PricingModel
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.model.type.PaymentType
import com.melvero.mca.gvpclient.request2.uniapi.rights.UserRightsRequest
import com.melvero.mca.gvpclient.run
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DetailAdapterTest {
    @get:Rule
    val backend = Backend()
    /**
     * Shared by every proxy that page() builds. It holds one entry per interface method call, in
     * call order, and a call without arguments is logged with an empty list.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /** The page's side of the adapter: records what the buttons ask of it. */
    private inline fun <reified T> page(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
        calls += m.name to (args?.toList() ?: emptyList()); null
    } as T

    @Test
    fun aRentalShowsItsPriceAndRentingAsksThePageToBuyAtIt() {
        val session = backend.signIn("ana")
        // content!![0] takes the result for the single id requested.
        val movie = backend.run<List<ItaasVodCatalogItem>>(VodCatalogRequest(backend.config, listOf("MOV2002"))).content!![0]
        val rights = backend.run<List<UserRight>>(UserRightsRequest(session, backend.config.uniapiUrl)).content!!
        val adapter = DetailAdapter(backend.context, page<VodCatalogListener>(), page<SubscriptionListener>())
        // The subscriptions are derived from the same rights, so the adapter sees one consistent
        // view of what the account holds.
        adapter.loadCatalogItem(movie, rights, UserRightsCache.toSubscriptions(rights), null, page<UpdateButtonListener>(), null)
        // The buttons are filled in after loadCatalogItem returns, so the test waits on
        // adapter.buttons before reading it.
        backend.await { adapter.buttons }

        // The rent button is expected first and share last.
        assertEquals(DetailButtonType.RENT, adapter.buttons.first())
        assertEquals(DetailButtonType.SHARE, adapter.buttons.last())
        // The view type of position 0 selects the rent button's layout, and a bare FrameLayout is
        // enough as the parent.
        val holder = adapter.onCreateViewHolder(FrameLayout(backend.context), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        val rent = holder.itemView as ButtonLayout
        // The price is looked for in the button's first child TextView.
        assertTrue((rent.getChildAt(0) as TextView).text.contains("2.99"))

        rent.performClick()
        // calls only grows, so its last entry is the call the click just made.
        val (name, args) = calls.last()
        assertEquals("onPricingSelected", name)
        // The click hands over the chosen PricingModel at 2.99, with PaymentType.BILLING as the
        // second argument.
        assertEquals(2.99, (args[0] as PricingModel).price, 0.0)
        assertEquals(PaymentType.BILLING, args[1])
    }
}
