/*
 * Checks that Robolectric builds the manifest's PayTVApplication, that its static instance and
 * context point at that object, and that the app's own string resources resolve through it.
 */
package com.melvero.mca.go.application

import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PayTVApplicationTest {

    @Test
    fun applicationFromManifestResolvesOwnResources() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PayTVApplication)
        assertEquals(app, PayTVApplication.getInstance())
        assertEquals("PayTV", PayTVApplication.getContext().getString(R.string.app_name))
    }
}
