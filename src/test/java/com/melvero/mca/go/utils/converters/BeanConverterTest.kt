/*
 * Checks that BeanConverter turns the subscriptions SubscriptionLoader gets from the stub backend
 * into SubscriptionBeans with a formatted price and recurrence. Pricing models are loaded and
 * awaited before the subscriptions are requested.
 */
package com.melvero.mca.go.utils.converters

import com.melvero.mca.go.content.checks.subscription.SubscriptionLoader
import com.melvero.mca.go.content.checks.subscription.listeners.SubscriptionLoadListener
import com.melvero.mca.go.subscriptions.beans.SubscriptionBean
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.PricingModelCache
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.type.UserType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeanConverterTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun catalogueSubscriptionsBecomeBeansWithTheirPriceAndRecurrence() {
        PricingModelCache.loadPricingModels(backend.config)
        // await returns once getPricingModels gives a non-null result for PM701, so the pricing
        // cache is filled before any conversion runs.
        backend.await { PricingModelCache.getPricingModels(listOf("PM701")) }
        var beans: List<SubscriptionBean>? = null
        SubscriptionLoader.loadSubscriptions(backend.context, object : SubscriptionLoadListener {
            override fun onSubscriptionsLoadFailed() {}
            override fun onSubscriptionsLoaded(subscriptions: List<ItaasSubscription>, userType: UserType) {
                beans = BeanConverter.getSubscriptionsBeanFromSubscriptionsModels(subscriptions, userType, backend.context)
            }
        })

        val plan = backend.await { beans }.first { it.id == 501L }

        // Plan 501 is expected at "9.99 USD", recurring "cada 30 días", compared field by field
        // through SubscriptionBean equality.
        assertEquals(SubscriptionBean(501, "Plan básico", "", "Canales y series", "9.99 USD", "cada 30 días"), plan)
    }
}
