/*
 * Signs ana in, invokes GetDefaultOBPinsUseCase and waits until its success callback has delivered
 * the list. It then compares each pin's type and number, in order.
 */
package com.melvero.mca.go.common.pin

import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.DefaultOBPinNumber
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class GetDefaultOBPinsUseCaseTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun fetchesTheDefaultParentalAndPurchasePins() {
        backend.signIn("ana")
        var pins: List<DefaultOBPinNumber>? = null
        GetDefaultOBPinsUseCase(WeakReference(backend.context), object : PinsCallback {
            override fun onSuccess(delivered: List<DefaultOBPinNumber>) { pins = delivered }
            override fun onFailure() {}
            override fun onNetworkError() {}
        })()
        val got = backend.await { pins }
        // Order matters: type 1 with 1234 first, then type 2 with 0000.
        assertEquals(listOf(1 to "1234", 2 to "0000"), got.map { it.type to it.pin })
    }
}
