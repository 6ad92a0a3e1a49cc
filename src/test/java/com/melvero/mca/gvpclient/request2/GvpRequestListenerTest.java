/*
 * Drives GvpRequestListener directly, without any network, by feeding hand-built GvpResponse
 * objects and a SpiceException into its request callbacks. It then records which of the two Gvp
 * callbacks fired. Each case uses a fresh Recorder, so leftovers from an earlier case cannot mask
 * the result.
 */
package com.melvero.mca.gvpclient.request2;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A reply reaches onGvpSuccess only with status 0; any other status, or no reply, is a failure
 * carrying the server's message and code.
 */
public class GvpRequestListenerTest {

    /**
     * Both fields start null, so a callback that never fires leaves its field null, which lets
     * assertNull tell the two paths apart.
     */
    private static final class Recorder extends GvpRequestListener<String> {
        String content;
        GvpException error;

        @Override
        public void onGvpSuccess(String result) {
            content = result;
        }

        @Override
        public void onGvpFailure(GvpException e) {
            error = e;
        }
    }

    /**
     * Builds a reply without any parsing by setting the status, message and content fields
     * directly.
     */
    private static GvpResponse<String> reply(int status, String message, String content) {
        GvpResponse<String> response = new GvpResponse<>();
        response.statusCode = status;
        response.statusMessage = message;
        response.mContent = content;
        return response;
    }

    @Test
    public void statusSelectsSuccessOrFailure() {
        Recorder ok = new Recorder();
        ok.onRequestSuccess(reply(0, "OK", "data"));
        assertEquals("data", ok.content);
        assertNull(ok.error);

        Recorder notFound = new Recorder();
        notFound.onRequestSuccess(reply(236, "Recording not found", null));
        assertNull(notFound.content);
        assertEquals(236, notFound.error.getCode());
        assertEquals("Recording not found", notFound.error.getMessage());

        Recorder none = new Recorder();
        // A null reply must go to the failure path, with GvpException.UNDEFINED_CODE as its code.
        none.onRequestSuccess(null);
        assertEquals(GvpException.UNDEFINED_CODE, none.error.getCode());
    }

    @Test
    public void aRequestFailingWithoutAMessageIsStillReported() {
        Recorder failed = new Recorder();
        // The cast selects SpiceException's String constructor; even with a null message, the
        // listener must still report a non-null error.
        failed.onRequestFailure(new SpiceException((String) null));
        assertNotNull(failed.error);
    }
}
