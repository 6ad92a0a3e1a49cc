/*
 * Sends a search-suggestion request for a signed-in user through GvpClient.execute and checks the
 * titles the server returns, in order.
 */
package com.melvero.mca.gvpclient.requests.api.user

import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.Autocomplete
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserDataRequestTest {
    @get:Rule
    val backend = Backend()

    /** The search suggestions: the catalogue titles that contain what the user typed. */
    @Test
    fun suggestsTheTitlesThatContainTheQuery() {
        val session = backend.signIn("ana")
        var hits: List<String>? = null
        // The arguments after the session are the typed text andes, the field title and 1L. Only
        // onGvpSuccess is overridden, so a failure leaves hits null.
        GvpClient.execute(UserDataRequest(session, "andes", "title", 1L), object : GvpRequestListener<Autocomplete>() {
            override fun onGvpSuccess(result: Autocomplete) {
                hits = result.hits.map { it.hit }
            }
        })
        // The lowercase query andes must match titles spelled Andes, so the comparison ignores
        // case; the expected order is the order the server returned.
        assertEquals(listOf("Los Andes", "Los Andes T1", "Los Andes 1x01", "Los Andes 1x02", "Los Andes T2", "Los Andes 2x01"),
                backend.await { hits })
    }
}
