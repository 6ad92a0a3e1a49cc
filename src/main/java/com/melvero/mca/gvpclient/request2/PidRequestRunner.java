package com.melvero.mca.gvpclient.request2;

import com.melvero.mca.gvpclient.model.UserAvailableStreams;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;

import io.reactivex.d.b.n;
import io.reactivex.d.c.c;
import io.reactivex.d.e.a.p;
import io.reactivex.d.e.a.q;
import io.reactivex.d.h.d;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PidRequestRunner {

    private static final String TAG = "h";


    /**
     * Ejecuta un request sobre una cantidad grande de Pids.
     * Las respuestas de cada grupo de pids se juntan en una sola.
     */
    public static GvpResponse executePids(List<String> pids,
                                          GvpRequest request) {

        GvpResponse accResponse = new GvpResponse<>();
        ExecutorService executorService = null;

        // Integer division gives one thread per full group. For example, with pidsPerRequest at
        // 100, 250 pids give 2 threads.
        int nThreads = pids.size() / GVPConstants.pidsPerRequest;

        executorService = new ThreadPoolExecutor(nThreads, nThreads,
                1L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());

        try {

            io.reactivex.a_2 pidsObs = io.reactivex.a_2.a(pids.size()).a(new PidChunkIndexer());
            PidRequestMapper mapper = new PidRequestMapper(pids, request, executorService);
            n.a(mapper, "mapper is null");
            n.a();

            // One request per group of pids, in order
            io.reactivex.a_2 responses;
            if (pidsObs instanceof c) {
                Object value = ((c) pidsObs).call();
                responses = value == null
                        ? io.reactivex.f.a_2.a(io.reactivex.d.e.a.g.a)
                        : io.reactivex.f.a_2.a(new p(value, mapper));
            } else {
                responses = io.reactivex.f.a_2.a(new io.reactivex.d.e.a.b_2(pidsObs, mapper, d.IMMEDIATE));
            }

            // All responses are reduced into the accumulated one
            ResponseAccumulator accumulator = new ResponseAccumulator();
            n.a(accumulator, "accumulator is null");
            io.reactivex.f.a_2.a(new q(responses, accumulator)).a(new ResponseCollector(accResponse));
        } catch (Exception e) {
            String errorMsgPidsRequests = "[executePidsRequest] Error with request " + request + " for pids " + pids + ". Error=" + e;
        } finally {
            // shutdown() lets submitted tasks finish but accepts no new ones.
            executorService.shutdown();
        }
        return accResponse;
    }

    /**
     * Joins the content of two responses into the first one.
     */
    static Object join(Object o1, Object o2) {
        if (o1 instanceof List) {
            ((List) o1).addAll((List) o2);
        } else if (o1 instanceof GVPPaginatedList) {
            // En realidad solo concatenariamos y justificariamos los limit y counts
            GVPPaginatedList page = (GVPPaginatedList) o1;
            GVPPaginatedList pageResp = (GVPPaginatedList) o2;
            page.list.addAll(pageResp.list);
            page.limit = Math.max(page.limit, pageResp.limit);
            page.count += pageResp.count;
        } else if (o1 instanceof UserAvailableStreams) {
            ((UserAvailableStreams) o1).collection.addAll(((UserAvailableStreams) o2).collection);
        } else {
            String debug = "[join] joining contents not joinable "
                    + o1.getClass().getSimpleName();
        }
        return o1;
    }
}
