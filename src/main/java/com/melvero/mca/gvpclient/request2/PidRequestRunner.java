package com.melvero.mca.gvpclient.request2;

import com.melvero.mca.gvpclient.model.UserAvailableStreams;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;

import io.reactivex.Observable;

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

        // One thread per full group, and one when there is less than a group. For example, with
        // pidsPerRequest at 100, 250 pids give 2 threads.
        int nThreads = Math.max(1, pids.size() / GVPConstants.pidsPerRequest);

        executorService = new ThreadPoolExecutor(nThreads, nThreads,
                1L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());

        try {

            // One request per group of pids, in order; all responses are reduced into the
            // accumulated one
            Observable.just(pids.size())
                    .flatMap(new PidChunkIndexer())
                    .concatMap(new PidRequestMapper(pids, request, executorService))
                    .reduce(new ResponseAccumulator())
                    .subscribe(new ResponseCollector(accResponse));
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
