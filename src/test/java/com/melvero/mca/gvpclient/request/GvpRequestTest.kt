/*
 * Exercises the request pipeline against the backend rule. A reply reaches the content, while a
 * rejected token or a stopped server becomes an error, and RequestExecutor delivers results on the
 * main looper's thread. The retry count is static state on GvpRequest, so restore sets it back to
 * 3 after each test to keep it from leaking into later tests.
 */
package com.melvero.mca.gvpclient.request

import android.os.Looper
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.catalog.LiveChannelRequest
import com.melvero.mca.gvpclient.model.UserPreferenceType
import com.melvero.mca.gvpclient.request.uniapi.user.GetUserPreferenceRequest
import com.melvero.mca.gvpclient.request.uniapi.user.SetUserPreferenceRequest
import com.melvero.mca.gvpclient.request2.GvpRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GvpRequestTest {
    @get:Rule
    val backend = Backend()

    @After
    fun restore() {
        GvpRequest.setRetryCount(3)
    }

    @Test
    fun envelopeGoesToTheListenerAndErrorsToTheErrorPath() {
        val session = backend.signIn("ana")
        assertEquals(false, backend.run<Boolean>(GetUserPreferenceRequest(session, UserPreferenceType.IS_AURA_FTU_COMPLETE)).content)

        // Replacing the session's token in place makes the next call unauthorised, and the error
        // must carry code 401.
        session.accessToken.token = "TK_unknown"
        assertEquals(401, backend.run<Boolean>(GetUserPreferenceRequest(session, UserPreferenceType.IS_AURA_FTU_COMPLETE)).error!!.code)

        // With retries set to 0, the request against the stopped server reports its error without
        // further attempts; the server is started again afterwards.
        GvpRequest.setRetryCount(0)
        val request = LiveChannelRequest(backend.config, listOf("LCH101"))
        backend.server.stop()
        assertNotNull(backend.run<Any>(request).error)
        backend.server.start()
    }

    @Test
    fun runsAsAnRxSingleOnTheMainThread() {
        var result: Boolean? = null
        var thread: Thread? = null
        RequestExecutor.execute(SetUserPreferenceRequest(backend.signIn("ana"), UserPreferenceType.IS_AURA_FTU_COMPLETE), object : GvpCallback<Boolean> {
            override fun onSuccess(value: Boolean) {
                result = value
                thread = Thread.currentThread()
            }

            // Any error is rethrown so it surfaces instead of leaving result unset.
            override fun onError(e: GvpException) = throw e
        })
        backend.await { result }

        // The thread is captured inside onSuccess, so delivery on any thread other than the main
        // looper's fails here.
        assertSame(Looper.getMainLooper().thread, thread)
    }
}
