package com.melvero.mca.go.catchup

import com.melvero.mca.go.catchup.listeners.ExternalCatchupUrlListener
import com.melvero.mca.gvpclient.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J16: the external catch-up URL of a title is the public URL of its related content for this
 * device type; a pid without related content answers the error.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalCatchupUrlManagerTest {
    @get:Rule
    val backend = Backend()

    @Before
    fun pointSettings() {
        System.setProperty("paytv.server", backend.server.baseUrl())
    }

    @After
    fun clearSettings() {
        System.clearProperty("paytv.server")
    }

    private fun lookUp(pid: String): String {
        var answer: String? = null
        ExternalCatchupUrlManager.getExternalCatchupUrl(pid, object : ExternalCatchupUrlListener {
            override fun onExternalCatchupUrlSuccess(externalUrl: String?) { answer = externalUrl.toString() }
            override fun onExternalCatchupUrlError() { answer = "error" }
        })
        return backend.await { answer }
    }

    @Test
    fun urlOfRelatedContentForDeviceType() {
        assertEquals(backend.server.baseUrl() + "/media/MOV2001-trailer.mp4", lookUp("MOV2001"))
        assertEquals("error", lookUp("SER3001"))
    }
}
