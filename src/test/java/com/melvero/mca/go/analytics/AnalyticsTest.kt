package com.melvero.mca.go.analytics

import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.param.AnalyticsEvent
import com.melvero.mca.gvpclient.openSession
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Events tracked before the analytics session is ready are queued and posted to the analytics
 * service once it is.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @get:Rule val backend = Backend()

    @Before @After fun reset() = Analytics.reset()

    @Test
    fun trackedEventReachesTheService() {
        backend.openSession()
        Analytics.trackLogin(mapOf(AnalyticsEvent.ACCESS_TYPE to "login_oidc"))
        Analytics.start(backend.context, "key", backend.server.baseUrl() + "/analytics/events", "Android 14", "1.0")
        val batch = backend.await { backend.server.analyticsBatches().firstOrNull() }
        assertTrue(batch, batch.contains("login_oidc"))
    }
}
