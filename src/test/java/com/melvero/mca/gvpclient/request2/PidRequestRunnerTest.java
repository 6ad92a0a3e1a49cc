/*
 * Runs LiveStreamRequest against an in-process HTTP server that answers with one stream per pid it
 * receives and counts its requests, so both the number of network calls and the joined result can
 * be checked. setUp starts the server on a free port, points a fresh TimeUtils' itaasUrl at it,
 * and fixes GVPConstants.pidsPerRequest at 100, a static value the chunk count depends on. Each
 * test makes its own OkHttpClient and calls the request synchronously.
 */
package com.melvero.mca.gvpclient.request2;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.catalog.LiveStreamRequest;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveStream;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;

/**
 * Long pid lists are split into requests of pidsPerRequest pids whose replies are joined; a list
 * shorter than one chunk is one request.
 */
@RunWith(RobolectricTestRunner.class)
public class PidRequestRunnerTest {
    private HttpServer server;
    /**
     * This counter is bumped on the server's handler thread and read by the test thread, hence the
     * AtomicInteger.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private TimeUtils config;

    @Before
    public void setUp() throws Exception {
        // answers one stream per pid of the form body
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/contents", exchange -> {
            requests.incrementAndGet();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the body, and any value not above 0 ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String pids = "";
            // Splits the form body into key=value pairs and keeps only pids, URL-decoded so the
            // commas encoded in the form come back as separators.
            for (String pair : body.toString("UTF-8").split("&")) {
                if (pair.startsWith("pids=")) pids = URLDecoder.decode(pair.substring(5), "UTF-8");
            }
            // For pids=MED0,MED1, the reply is status 0, message OK and data
            // [{"Pid":"MED0"},{"Pid":"MED1"}], in the order received.
            StringBuilder json = new StringBuilder("{\"status\":0,\"message\":\"OK\",\"data\":[");
            String[] list = pids.split(",");
            for (int i = 0; i < list.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"Pid\":\"").append(list[i]).append("\"}");
            }
            byte[] reply = json.append("]}").toString().getBytes("UTF-8");
            // The content length is the UTF-8 byte count, which is what sendResponseHeaders
            // expects.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        config = new TimeUtils();
        config.itaasUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Set in every setUp because the field is static, so its value would otherwise carry over
        // from whatever set it last.
        GVPConstants.pidsPerRequest = 100;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<ItaasLiveStream> run(int count) throws Exception {
        List<String> pids = new ArrayList<>();
        for (int i = 0; i < count; i++) pids.add("MED" + i);
        LiveStreamRequest request = new LiveStreamRequest(config, pids);
        request.setOkHttpClient(new OkHttpClient());
        // The cast only tells the compiler the content type; mContent holds the list joined from
        // all chunks.
        GvpResponse<List<ItaasLiveStream>> response = (GvpResponse<List<ItaasLiveStream>>) request.loadDataFromNetwork();
        return response.mContent;
    }

    @Test
    public void splitsIntoChunksAndJoinsTheReplies() throws Exception {
        List<ItaasLiveStream> streams = run(250);
        // 250 pids at 100 per request take 3 requests of 100, 100 and 50; joined in order, they
        // put MED249 last, at index 249.
        assertEquals(3, requests.get());
        assertEquals(250, streams.size());
        assertEquals("MED249", streams.get(249).pid);
    }

    @Test
    public void fewerPidsThanOneChunkMakeOneRequest() {
        List<String> pids = Arrays.asList("MED1", "MED2", "MED3");
        GvpRequest request = new LiveStreamRequest(config, pids);
        request.setOkHttpClient(new OkHttpClient());
        // Three pids fit in one chunk of 100, so executePids sends a single request carrying all
        // three.
        GvpResponse response = PidRequestRunner.executePids(pids, request);
        assertEquals(1, requests.get());
        assertEquals(3, ((List) response.mContent).size());
    }

}
